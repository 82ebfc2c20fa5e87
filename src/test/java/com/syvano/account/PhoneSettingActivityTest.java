/*
 * Checks that the phone settings screen only opens password setting after an SMS code check
 * returns OK. The code screen is built from the intent the settings screen asked a result for, and
 * the code is resent to the backend's inbox. A wrong code is typed and then the right one, and the
 * OK result is handed back to the settings screen, which then starts PasswordSettingActivity.
 */
package com.syvano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;
import com.syvano.account.password.PasswordSettingActivity;
import com.syvano.account.sms.SmsCodeVerifyActivity;
import com.syvano.compose.R;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Phone settings: a password is set only after the code sent to the account's phone is given. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        // The session user's phone is the number the code is sent to, and the number the test
        // later reads from the backend inbox.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300031").put("account_type", "sms")
                .put("phone", "919800000031").put("token", "t-300031"));
    }

    @Test
    public void theCodeSentToThePhoneOpensThePasswordSetting() throws Exception {
        PhoneSettingActivity settings = Robolectric.buildActivity(PhoneSettingActivity.class).setup().get();
        assertEquals("919800000031", ((TextView) settings.findViewById(R.id.phone_account_tv)).getText().toString());
        settings.findViewById(R.id.setting_password_container).performClick();

        // The password row starts the code screen for a result. The request is kept so the result
        // can be returned against the same intent.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Built from the requested intent, so the code screen gets whatever extras the settings
        // screen put on it.
        SmsCodeVerifyActivity codeScreen = Robolectric.buildActivity(SmsCodeVerifyActivity.class, request.intent).setup().get();
        codeScreen.findViewById(R.id.btn_resend).performClick();
        // The code is sent after the resend tap returns, so it is read only once the inbox has an
        // entry for the phone.
        SmsLoginFlowTest.waitFor(() -> Backend.get().user.smsInbox.containsKey("919800000031"));
        String code = Backend.get().user.smsInbox.get("919800000031");
        VerificationCodeLayout codeLayout = codeScreen.findViewById(R.id.verify_code_layout);

        // Picks six digits that differ from the real code: 000001 if the code is 000000, otherwise
        // 000000. For example, a sent code of 482913 gets 000000 typed.
        codeLayout.setText(code.equals("000000") ? "000001" : "000000");
        // A wrong code shows the error view but does not close the screen.
        SmsLoginFlowTest.waitFor(() -> codeScreen.findViewById(R.id.tv_opt_error).isShown());
        assertFalse(codeScreen.isFinishing());

        codeLayout.setText(code);
        SmsLoginFlowTest.waitFor(codeScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        // The two activities were built separately, so the code screen's OK result is handed to
        // the settings screen by hand.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        SmsLoginFlowTest.started(settings, PasswordSettingActivity.class);
    }
}
