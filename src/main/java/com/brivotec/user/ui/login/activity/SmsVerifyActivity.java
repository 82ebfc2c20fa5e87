/*
 * Code-entry screen for SMS login: it shows the number the code went to, counts down before
 * offering a resend, and logs the user in with the typed or received code. A broadcast receiver
 * registered in initWidgets listens for retrieved SMS messages, extracts the digits and fills the
 * code layout. Two presenters share the screen: SmsVerifyPresenter resends codes and reports
 * onSentSmsCode or onFailed, and LoginPresenter performs the login and reports success or failure.
 * The handler drives the countdown and is cleared in onDestroy, together with both presenters and
 * the receiver.
 */
package com.brivotec.user.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.ui.activity.LocalizeAppCompatActivity;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.LoginView;
import com.brivotec.user.ui.login.sms.R;
import com.brivotec.user.ui.login.sms.SmsReceiver;
import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;

import app.user.event.EmptyEvent;
import login.core.LoginCenter;
import login.ui.LoginPresenter;
import app.login.smsretriever.SmsRetrieverHelper;
import sms.verify.OtpAnalytics;
import sms.verify.SmsVerifyPresenter;
import ui.login.verify.cursor.BlinkingCursorDrawer;
import app.core.ui.DisplayUtils;
import de.greenrobot.event.EventBus;

import java.util.Locale;

public class SmsVerifyActivity extends LocalizeAppCompatActivity implements LoginView, SmsVerifyView {
    public static final String KEY_PHONE_NUM = "phone_num";
    public VerificationCodeLayout codeLayout;
    /**
     * Seconds left before a resend is offered; it counts down from 60 and ends at -1.
     */
    public int countDown = 60;
    public Runnable countDownTask = new Runnable() {
        public void run() {
            // The check reads the value before decrementing it. Starting from 60, the first tick
            // shows 59 and the tick that sees 1 shows 00. The next tick sees 0, leaves countDown
            // at -1 and swaps the countdown text for the resend button, about 61 seconds after the
            // start.
            if (SmsVerifyActivity.this.countDown-- > 0) {
                SmsVerifyActivity.this.handler.postDelayed(this, 1000L);
                // Locale.US keeps the two-digit count in ASCII digits whatever the device
                // language.
                SmsVerifyActivity.this.countDownView.setText(String.format(SmsVerifyActivity.this.getString(R.string.not_received_yet_n_send_again_after_60s), new Object[]{String.format(Locale.US, "%02d", new Object[]{SmsVerifyActivity.this.countDown})}));
                SmsVerifyActivity.this.countDownView.setVisibility(View.VISIBLE);
                SmsVerifyActivity.this.resendButton.setVisibility(View.GONE);
            } else {
                SmsVerifyActivity.this.countDownView.setVisibility(View.GONE);
                SmsVerifyActivity.this.resendButton.setVisibility(View.VISIBLE);
            }

        }
    };
    public TextView countDownView;
    public View errorView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public LoginPresenter loginPresenter = new LoginPresenter();
    public String phoneNum = "";
    public Button resendButton;
    public SmsVerifyPresenter smsCodePresenter = new SmsVerifyPresenter();
    public SmsReceiver smsReceiver;
    public TextView sendNumTipsView;
    public TextView sendNumView;
    public Button verifyButton;

    public static void start(Context context) {
        start(context, (Bundle)null);
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SmsVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    @Override
    public void dimissLoading() {
    }

    /**
     * Feeds the code one character at a time so the layout fills each cell in turn.
     */
    public void fillVerifyCode(String code) {
        // For "123456" this calls setText six times, with "1", "12" and so on up to "123456".
        for(int i = 1; i <= code.length(); ++i) {
            this.codeLayout.setText(code.substring(0, i));
        }
    }

    public SmsReceiver.OnSmsReceivedListener createSmsReceiverListener() {
        return new SmsReceiver.OnSmsReceivedListener() {
            @Override
            public void onSmsReceived(String message) {
                // If extraction gives an empty result, the current input is left as it is.
                String code = SmsVerifyActivity.this.smsCodePresenter.extractDigits(message);
                if (!TextUtils.isEmpty(code)) {
                    SmsVerifyActivity.this.fillVerifyCode(code);
                }

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_verify;
    }

    @Override
    public void initWidgets() {
        this.registerSmsReceiver();
        // The number arrives from SmsLoginActivity without a plus sign; one is added only for
        // display below.
        this.phoneNum = this.getIntent().getStringExtra("phone_num");
        this.loginPresenter.attach(this, this);
        this.smsCodePresenter.attach(this, this);
        this.errorView = this.findViewById(R.id.tv_opt_error);
        this.resendButton = (Button)this.findViewById(R.id.btn_resend);
        this.resendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                OtpAnalytics.trackResendOtp();
                // A resend uses the same stored number, and onSentSmsCode then restarts the
                // countdown.
                SmsVerifyActivity.this.smsCodePresenter.sendCode(SmsVerifyActivity.this.phoneNum);
            }
        });
        this.verifyButton = (Button)this.findViewById(R.id.verify_btn);
        this.verifyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                OtpAnalytics.trackSubmitOtp();
                DisplayUtils.hideKeyboard(SmsVerifyActivity.this);
                User user = new User();
                // The request marks the account type as sms and carries the phone number in the
                // language field; the code from the layout is passed separately.
                user.accountType = "sms";
                user.language = SmsVerifyActivity.this.phoneNum;
                SmsVerifyActivity.this.loginPresenter.login(user, SmsVerifyActivity.this.codeLayout.getText());
            }
        });
        this.countDownView = (TextView)this.findViewById(R.id.tv_count_down);
        this.countDownView.setText(String.format(this.getString(R.string.not_received_yet_n_send_again_after_60s), new Object[]{String.format("%02d", new Object[]{this.countDown})}));
        this.sendNumTipsView = (TextView)this.findViewById(R.id.tv_send_num_tips);
        this.sendNumView = (TextView)this.findViewById(R.id.tv_send_num);
        String displayNum = "+" + this.phoneNum;
        this.sendNumTipsView.setText(this.getString(R.string.send_otp_tips));
        this.sendNumView.setText(displayNum);
        // The first tick runs one second after the screen is built.
        this.handler.postDelayed(this.countDownTask, 1000L);
        this.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SmsVerifyActivity.this.onBackPressed();
            }
        });
        this.codeLayout = (VerificationCodeLayout)this.findViewById(R.id.verify_code_layout);
        this.codeLayout.setDecorator(new BlinkingCursorDrawer());
        this.codeLayout.setOnInputEndListener(new VerificationCodeLayout.OnInputEndListener() {
            @Override
            public void onInputChanged(String code) {
                SmsVerifyActivity.this.errorView.setVisibility(View.INVISIBLE);
                // Verify stays disabled until exactly six characters are entered, and any edit
                // hides the earlier error.
                SmsVerifyActivity.this.verifyButton.setEnabled(code.length() == 6);
                Log.e("", "### verify code length : " + code.length());
            }

            @Override
            public void onInputCompleted(String code) {
                SmsVerifyActivity.this.verifyButton.setEnabled(true);
                // A completed code is submitted at once by clicking verify on the user's behalf.
                SmsVerifyActivity.this.verifyButton.performClick();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when one was registered.
        if (this.smsReceiver != null) {
            this.unregisterReceiver(this.smsReceiver);
        }

        DisplayUtils.hideKeyboard(this);
        this.loginPresenter.detach();
        this.smsCodePresenter.detach();
        // Removing all callbacks stops the countdown, so it cannot update views after the screen
        // is gone.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    @Override
    public void onFailed() {
        this.errorView.setVisibility(View.VISIBLE);
        // After a failure the code must be edited again to re-enable verify, since onInputChanged
        // enables it only at six characters.
        this.verifyButton.setEnabled(false);
        OtpAnalytics.trackLoginFail(-1);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        Toast.makeText(this, R.string.sms_login_failed, Toast.LENGTH_SHORT).show();
        OtpAnalytics.trackLoginFail(errorCode);
    }

    @Override
    public void onLoginSuccess(User user) {
        // A user that LoginCenter considers incomplete is sent into its login flow again.
        // Otherwise the EmptyEvent closes SmsLoginActivity and every registered
        // AbstractLoginActivity. Either way, this screen finishes.
        if (LoginCenter.getInstance().isUserIncomplete(user)) {
            LoginCenter.getInstance().startLogin(this, null);
        } else {
            EventBus.getDefault().post(new EmptyEvent());
        }

        OtpAnalytics.trackLoginSuccess();
        DisplayUtils.hideKeyboard(this);
        this.finish();
    }

    @Override
    public void onSentSmsCode() {
        SmsRetrieverHelper.startSmsRetriever(this);
        this.countDown = 60;
        this.resendButton.setVisibility(View.GONE);
        this.countDownView.setVisibility(View.VISIBLE);
        this.countDownView.setText(String.format(this.getString(R.string.not_received_yet_n_send_again_after_60s), new Object[]{String.format("%02d", new Object[]{this.countDown})}));
        // All pending callbacks are cleared first so that only one countdown runs at a time.
        this.handler.removeCallbacksAndMessages((Object)null);
        this.handler.postDelayed(this.countDownTask, 1000L);
        OtpAnalytics.trackOtpReceived(true);
    }

    @Override
    public void showLoading() {
    }

    public void registerSmsReceiver() {
        this.smsReceiver = new SmsReceiver(this.createSmsReceiverListener());
        // The filter matches the SMS Retriever broadcast from Google Play services.
        IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        this.registerReceiver(this.smsReceiver, filter);
    }
}
