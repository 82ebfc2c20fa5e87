/*
 * Tests password login against the in-process backend. Setup stores a user, maps that user's phone
 * to the id and stores a password under it. It sets the picker's phone number as a system
 * property, builds the login screen and lets the picker be answered. One test logs in with the
 * stored password and checks the session's user. The other submits no password and then a wrong
 * one, and checks the toasts while the screen stays open.
 */
package com.syvano.login.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.google.android.gms.auth.api.credentials.HintActivity;
import com.syvano.compose.R;
import e.u.session.DefaultSession;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login by password: the phone that the picker gives and the typed password, checked at the backend. */
@RunWith(RobolectricTestRunner.class)
public class PwdLoginActivityTest {
    /**
     * Built in setUp after the picker's phone has been set, so each test starts with the phone
     * field already answered.
     */
    PwdLoginActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        Backend.get().user.users.put("300021", new JSONObject().put("id", "300021").put("name", "Nia")
                .put("phone", "919800000021").put("gender", "girl"));
        // The phone maps to 300021, the id under which the password below is stored.
        Backend.get().user.userByPhone.put("919800000021", "300021");
        Backend.get().user.passwords.put("300021", "secret7");
        // Set before the screen is built and cleared in clearPhone, because system properties
        // outlast a single test.
        System.setProperty(HintActivity.SETTING, "+919800000021");
        screen = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        // The screen asks the phone number picker first and fills in the number it gives.
        SmsLoginFlowTest.answer(screen, HintActivity.class);
    }

    @After
    public void clearPhone() {
        System.clearProperty(HintActivity.SETTING);
    }

    @Test
    public void theRightPasswordLogsIn() throws Exception {
        // The picker gave +919800000021, but the field holds 9800000021, without the leading +91.
        assertEquals("9800000021", ((EditText) screen.findViewById(R.id.et_phone_num)).getText().toString());
        ((EditText) screen.findViewById(R.id.password_setting_tv)).setText("secret7");
        screen.findViewById(R.id.btn_login).performClick();
        SmsLoginFlowTest.waitFor(screen::isFinishing);
        // The backend found user 300021 from the phone, and the session now holds that user.
        assertEquals("300021", DefaultSession.getInstance().getCurrentUser().id);
    }

    @Test
    public void aWrongOrMissingPasswordIsRefused() throws Exception {
        // With no password typed, the refusal is already shown when the tap returns, so no wait is
        // needed.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.pls_input_pwd), SmsLoginFlowTest.toastText());

        ((EditText) screen.findViewById(R.id.password_setting_tv)).setText("secret8");
        screen.findViewById(R.id.btn_login).performClick();
        // The wrong password is refused only after the tap has returned, so the test waits for the
        // failure toast.
        SmsLoginFlowTest.waitFor(() -> screen.getString(R.string.pwd_login_failed).equals(SmsLoginFlowTest.toastText()));
        assertFalse(screen.isFinishing());
    }
}
