/*
 * Tests the account settings screen against the in-process backend. Before each test, setup starts
 * the backend, gives the login center the SMS login test's repositories, saves an SMS session user
 * and builds the screen. One test reads the bound account rows and follows the phone row. The
 * other taps the Google row, lets the started sign-in screen be answered, then expects the
 * auth-failed toast with the row unchanged.
 */
package com.syvano.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.syvano.compose.R;
import e.u.ui.ClickGuard;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account settings: the bound accounts of the session user, and what tapping a row does. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    /**
     * A new screen is built before each test, so the two tests share no screen state.
     */
    AccountSettingActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        // The saved user has a phone and a Twitter name but no Google field, which is what the
        // three row checks in the first test compare against.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300041").put("account_type", "sms")
                .put("phone", "919800000041").put("twitter_name", "@tala").put("token", "t-300041"));
        screen = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The rows drop a tap that comes within half a second of the last one, in any screen.
        ClickGuard.lastClickTime = 0;
    }

    /**
     * Also used by GoogleBindingTest. It reads a TextView's current text by id as a plain String,
     * so assertEquals compares it with a string.
     */
    static String text(AccountSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBoundAccountsAndOpensThePhoneSettings() throws Exception {
        assertEquals("919800000041", text(screen, R.id.user_phone_number_tv));
        assertEquals("@tala", text(screen, R.id.user_twitter_number_tv));
        // With no Google account on the saved user, the Google row shows the un_bind_account
        // string instead of an account name.
        assertEquals(screen.getString(R.string.un_bind_account), text(screen, R.id.user_google_number_tv));

        screen.findViewById(R.id.phone_account_ll).performClick();
        SmsLoginFlowTest.started(screen, PhoneSettingActivity.class);
    }

    @Test
    public void bindingGoogleWithNoAccountOnTheMachineFails() throws Exception {
        screen.findViewById(R.id.google_account_ll).performClick();
        SmsLoginFlowTest.answer(screen, SignInActivity.class);
        assertEquals(screen.getString(R.string.auth_failed), SmsLoginFlowTest.toastText());
        // The failed binding leaves the row exactly as it was before the tap.
        assertEquals(screen.getString(R.string.un_bind_account), text(screen, R.id.user_google_number_tv));
    }
}
