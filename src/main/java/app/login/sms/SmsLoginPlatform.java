/*
 * Starts an SMS login by offering the device's phone numbers through the Google hint picker. The
 * chosen number is parsed with libphonenumber and routed on with its country code and national
 * number as extras. A picker launch error, a missing result or credential, or an empty or
 * unparseable number sends the user to manual login with empty extras instead. Both routers can be
 * replaced through setters, and the verify router is also published to SmsListenerRegistry.
 */
package app.login.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.login.smslaunch.SmsLoginLauncher;
import app.login.smslaunch.SmsVerifyLauncher;
import app.user.login.IntentRouter;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.brivotec.user.platform.BaseLoginPlatform;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.concurrent.atomic.AtomicInteger;

public class SmsLoginPlatform extends BaseLoginPlatform {
    public IntentRouter loginLauncher = new SmsLoginLauncher();
    public IntentRouter verifyLauncher = new SmsVerifyLauncher();

    /**
     * Shared by all instances and starting at 10; each login takes a new value as the auto-manage
     * client id, so repeated logins on one activity do not reuse an id.
     */
    public static final AtomicInteger requestCodeCounter = new AtomicInteger(10);

    public static int nextRequestCode() {
        return requestCodeCounter.getAndIncrement();
    }

    public SmsLoginPlatform() {
        this("sms", 0);
    }

    public SmsLoginPlatform(String key, int code) {
        super(key, code);
        // Publishes this instance's verify router to the registry; when several platforms are
        // built, the last one constructed wins.
        SmsListenerRegistry.getInstance().setLauncher(verifyLauncher);
    }

    @Override
    public void login() {
        Activity activity = getActivity();
        // An auto-managed GoogleApiClient needs a FragmentActivity; without one, login returns and
        // no screen opens.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            return;
        }

        // Asks for a picker that lists phone numbers known to the device and shows a cancel
        // button.
        HintRequest.Builder builder = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(true);

        HintRequest request = builder.build();

        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(activity.getApplicationContext())
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage((FragmentActivity) activity
                        , nextRequestCode()
                        , new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            }
                        });

        GoogleApiClient client = clientBuilder.build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(client, request);

        try {
            // The picker result comes back to the activity with getCode() as the request code; the
            // host must forward it to onActivityResult.
            activity.startIntentSenderForResult(
                    intent.getIntentSender(),
                    getCode(),
                    null,
                    0,
                    0,
                    0);
        } catch (Exception e) {
            e.printStackTrace();
            // If the picker cannot be launched, the user goes straight to manual login.
            launchLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            //跳转到 manual login
            launchLogin();
            return;
        }
        // The credential chosen in the picker is read from this extra key; its id holds the
        // selected phone number.
        Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
        if (credential == null) {
            //跳转到 manual login
            launchLogin();
            return;
        }
        String phoneNumber = credential.getId();
        loginWithPhone(phoneNumber);
    }

    public void loginWithPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            launchLogin();
            return;
        }
        // parsePhone returns null for input it cannot parse, and that case also falls back to
        // manual login.
        long[] phlong = parsePhone(phoneNumber);
        if (phlong == null) {
            launchLogin();
            return;
        }
        launchVerify(phlong[0], phlong[1]);
    }

    /**
     * Returns {countryCode, nationalNumber}, or null when the input is empty or libphonenumber
     * rejects it. Example: "14155550123" becomes "+14155550123" and yields {1, 4155550123}.
     */
    public static long[] parsePhone(String phone) {
        long[] phlong = null;
        try {
            if (!TextUtils.isEmpty(phone)) {
                // With an empty default region, only numbers in international form parse, so a "+"
                // is added when it is missing.
                String realPhoneNum = phone.startsWith("+") ? phone : "+" + phone;
                PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                PhoneNumber pnumber = util.parse(realPhoneNum, "");
                int area = pnumber.getCountryCode();
                long phoneNum = pnumber.getNationalNumber();
                phlong = new long[2];
                phlong[0] = area;
                phlong[1] = phoneNum;
            }
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return phlong;
    }

    public void launchLogin() {
        // The extras stay empty, so the manual login screen receives no number.
        Bundle extras = new Bundle();

        loginLauncher.route(getActivity(), extras);
    }

    public void launchVerify(long areaCode, long phone) {
        Bundle extras = new Bundle();

        extras.putLong("area_code", areaCode);
        extras.putLong("phone_num", phone);

        loginLauncher.route(getActivity(), extras);
    }

    public SmsLoginPlatform setLoginLauncher(IntentRouter loginLauncher) {
        this.loginLauncher = loginLauncher;
        return this;
    }

    /**
     * Also updates the registry, so the registry and this platform hold the same router.
     */
    public SmsLoginPlatform setVerifyLauncher(IntentRouter verifyLauncher) {
        this.verifyLauncher = verifyLauncher;
        SmsListenerRegistry.getInstance().setLauncher(this.verifyLauncher);
        return this;
    }
}
