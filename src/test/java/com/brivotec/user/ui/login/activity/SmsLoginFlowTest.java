/*
 * Robolectric tests of the SMS login flow, from the login screen's phone button through the phone
 * screen to the code screen, against the backend. Each test starts the backend and points
 * LoginCenter at it through Repositories. The tests pass screens along with two helpers: started
 * pulls the next matching started intent, and answer runs a screen that was asked for a result and
 * returns that result. waitFor polls while idling the main looper, because network replies land
 * later. started, waitFor, toastText and Repositories are also used by the feedback tests.
 */
package com.brivotec.user.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import app.core.config.ApiConstants;
import app.core.ui.context.AppContextHolder;
import app.share.upload.UploadClient;
import app.userconfig.UserSession;
import app.user.repository.ConfigRepository;
import app.user.repository.FeedbackRepository;
import app.user.repository.RepositoryProvider;
import app.user.repository.UserRepository;
import backend.Backend;
import com.syvano.login.TGLoginActivity;
import com.syvano.login.sms.TGSmsLoginActivity;
import com.syvano.login.sms.TGSmsVerifyActivity;
import com.syvano.verify.signin.CompleteUserActivity;
import com.brivotec.user.ui.login.sms.R;
import com.google.android.gms.auth.api.credentials.HintActivity;
import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;
import login.core.LoginCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Login by SMS code from the app's login screen: the phone screen asks the backend for a code, the code screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginFlowTest {
    /** The repositories that the app's login set-up hands LoginCenter. */
    public static class Repositories implements RepositoryProvider {
        /**
         * Each getter builds a new repository aimed at the ApiConstants host for that service.
         */
        @Override public FeedbackRepository getFeedbackRepository() {
            return new FeedbackRepository(ApiConstants.DEFAULT_HOST);
        }

        @Override public UserRepository getUserRepository() {
            return new UserRepository(ApiConstants.USER_HOST);
        }

        @Override public UploadClient getUploader() {
            return new UploadClient(ApiConstants.DEFAULT_HOST);
        }

        @Override public ConfigRepository getConfigRepository() {
            return new ConfigRepository(ApiConstants.CONFIG_HOST);
        }
    }

    /**
     * Checks once, then up to 2000 times idles the main looper, sleeps 10 ms and checks again,
     * about 20 seconds in all, before the assertion fails.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 2000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The text of the latest toast, also of one that the app's toast helper shows in its own view. */
    public static String toastText() {
        // ShadowToast.getLatestToast may be null when no toast was shown; the shadow's text is
        // then returned instead.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((android.widget.TextView) toast.getView().findViewById(com.share.max.R.id.toast_tv)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen of the given class that a screen starts, waiting for it. */
    public static Intent started(Activity from, Class<? extends Activity> screenClass) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity consumes intents, so intents for other screens, or with no
            // component, are lost to later calls.
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !screenClass.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new Repositories());
        // A phone without a password (an earlier test may have set one): with one, the phone button opens the password login.
        account.verify.PhoneInfoStore.getInstance().setHasPassword(false);
    }

    @After
    public void clearPhone() {
        // Clears the picked number, so a later test without one sees no hint.
        System.clearProperty(HintActivity.SETTING);
    }

    /** Runs the screen that an activity asked a result of and hands the answer back to it. */
    public static void answer(Activity asking, Class<? extends Activity> screenClass) {
        // Takes the next request made for a result; if none is pending, request is null and the
        // next line throws.
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(screenClass, request.intent).setup().get();
        // Delivers the screen's result code and intent to the asking activity as onActivityResult
        // would.
        shadowOf(asking).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theCodeSentToThePhoneLogsTheUserIn() throws Exception {
        // The hint screen answers with this number.
        System.setProperty(HintActivity.SETTING, "+919800000011");
        TGLoginActivity loginScreen = Robolectric.buildActivity(TGLoginActivity.class).setup().get();
        ViewGroup platforms = loginScreen.findViewById(R.id.login_platform_layout);
        // The first platform entry is the phone login.
        platforms.getChildAt(0).findViewById(R.id.platform_login_btn).performClick();
        answer(loginScreen, HintActivity.class);

        // The phone screen opens with the picked number and asks for a code by itself.
        SmsLoginActivity phoneScreen = Robolectric.buildActivity(TGSmsLoginActivity.class, started(loginScreen, TGSmsLoginActivity.class)).setup().get();
        // Lets the phone screen's delayed request for a code run; a plain idle would not advance
        // the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = started(phoneScreen, TGSmsVerifyActivity.class);
        // The code screen gets the number without the plus sign.
        assertEquals("919800000011", next.getStringExtra(SmsVerifyActivity.KEY_PHONE_NUM));
        // The code is read from what the backend recorded, not from a message.
        String code = Backend.get().user.smsInbox.get("919800000011");
        SmsVerifyActivity codeScreen = Robolectric.buildActivity(TGSmsVerifyActivity.class, next).setup().get();
        ((VerificationCodeLayout) codeScreen.findViewById(R.id.verify_code_layout)).setText(code);
        // Typing the full code triggers the login by itself; the screen closes when it succeeds.
        waitFor(codeScreen::isFinishing);

        // The app's session keeps the SMS account with its phone.
        assertEquals("919800000011", UserSession.getInstance().getCurrentUser().phone);
        assertFalse(UserSession.getInstance().getCurrentUser().id.isEmpty());
        // A first login goes on to complete the profile.
        started(codeScreen, CompleteUserActivity.class);
    }

    @Test
    public void withoutAPickedNumberThePhoneIsTypedIn() throws Exception {
        TGLoginActivity loginScreen = Robolectric.buildActivity(TGLoginActivity.class).setup().get();
        ViewGroup platforms = loginScreen.findViewById(R.id.login_platform_layout);
        platforms.getChildAt(0).findViewById(R.id.platform_login_btn).performClick();
        // With no number set, the hint screen returns no pick, so the phone screen opens empty.
        answer(loginScreen, HintActivity.class);

        SmsLoginActivity phoneScreen = Robolectric.buildActivity(TGSmsLoginActivity.class, started(loginScreen, TGSmsLoginActivity.class)).setup().get();
        // The button stays disabled until a number is typed.
        assertFalse(phoneScreen.findViewById(R.id.btn_get_sms).isEnabled());
        ((EditText) phoneScreen.findViewById(R.id.et_phone_num)).setText("9800000013");
        phoneScreen.findViewById(R.id.btn_get_sms).performClick();
        // The first area code stands when the SIM tells no country.
        assertEquals("19800000013", started(phoneScreen, TGSmsVerifyActivity.class).getStringExtra(SmsVerifyActivity.KEY_PHONE_NUM));
        // The backend received the request for this full number.
        assertNotNull(Backend.get().user.smsInbox.get("19800000013"));
    }

    @Test
    public void aWrongCodeLeavesTheUserOnTheCodeScreen() throws Exception {
        // Seeds a code directly, so this test skips asking for one.
        Backend.get().user.smsInbox.put("919800000012", "123456");
        SmsVerifyActivity codeScreen = Robolectric.buildActivity(SmsVerifyActivity.class,
                new Intent().putExtra(SmsVerifyActivity.KEY_PHONE_NUM, "919800000012")).setup().get();
        ((VerificationCodeLayout) codeScreen.findViewById(R.id.verify_code_layout)).setText("654321");
        // The failure is only visible as a toast, so the test waits for one to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(codeScreen.getString(R.string.sms_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(codeScreen.isFinishing());
        // A wrong attempt leaves the stored code in place.
        assertEquals("123456", Backend.get().user.smsInbox.get("919800000012"));
    }
}
