/*
 * Tests the password screen against the in-process backend. Setup stores an SMS account, maps a
 * token to it and saves the session with that token. It also installs a request info provider that
 * takes its token from the session, and teardown removes that provider. One test submits a
 * matching password and checks the toast, the finishing screen and the stored password. The other
 * submits bad pairs and checks each message.
 */
package com.syvano.account.password;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.compose.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password screen: a repeated password is set for the signed-in account; its rules are checked before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingActivityTest {

    /**
     * Fills both fields and taps submit, then returns what SmsLoginFlowTest.toastText() gives
     * right after the tap. Each rule check is therefore one call whose result is the message
     * shown.
     */
    static String submit(PasswordSettingActivity screen, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.password_setting_tv)).setText(password);
        ((EditText) screen.findViewById(R.id.password_repeat_tv)).setText(repeat);
        screen.findViewById(R.id.submit_password_tv).performClick();
        return SmsLoginFlowTest.toastText();
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("300061", new JSONObject().put("id", "300061").put("account_type", "sms"));
        Backend.get().user.userByToken.put("token-300061", "300061");
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300061").put("account_type", "sms").put("token", "token-300061"));
        // The app sends the session's token with its requests.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return UserSession.getInstance().getToken();
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the provider tied to this test's session, so it does not stay on the interceptor
        // after the test.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void aRepeatedPasswordIsSetForTheAccount() throws Exception {
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        submit(screen, "secret9", "secret9");
        SmsLoginFlowTest.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.pwd_setting_successfully), SmsLoginFlowTest.toastText());
        // The password is stored under 300061, the account id that the session's token maps to in
        // the backend.
        assertEquals("secret9", Backend.get().user.passwords.get("300061"));
    }

    @Test
    public void aPasswordMustBeLongEnoughAndRepeated() {
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        // An empty password gives the setting_password prompt, even though the repeat field is
        // filled.
        assertEquals(screen.getString(R.string.setting_password), submit(screen, "", "secret7"));
        // The length check comes before the match check: the repeat, five characters long, is
        // reported as too short rather than as different.
        assertEquals(screen.getString(R.string.pwd_too_short), submit(screen, "secret7", "short"));
        // Two passwords of the same length that differ give two_pwd_Inconsistent.
        assertEquals(screen.getString(R.string.two_pwd_Inconsistent), submit(screen, "secret7", "secret8"));
        // Spaces are taken out as they are typed.
        assertEquals(screen.getString(R.string.two_pwd_Inconsistent), submit(screen, "sec ret7", "secret77"));
        // The text "sec ret7" reads back as secret7. The repeat secret77 still differs from it,
        // which is why the message above is the mismatch one.
        assertEquals("secret7", ((EditText) screen.findViewById(R.id.password_setting_tv)).getText().toString());
    }
}
