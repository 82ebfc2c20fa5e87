package com.syvano.account.password;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.compose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password screen's rules, checked before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingActivityTest {

    static String submit(PasswordSettingActivity screen, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.password_setting_tv)).setText(password);
        ((EditText) screen.findViewById(R.id.password_repeat_tv)).setText(repeat);
        screen.findViewById(R.id.submit_password_tv).performClick();
        return SmsLoginFlowTest.toastText();
    }

    @Test
    public void aPasswordMustBeLongEnoughAndRepeated() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        assertEquals(screen.getString(R.string.setting_password), submit(screen, "", "secret7"));
        assertEquals(screen.getString(R.string.pwd_too_short), submit(screen, "secret7", "short"));
        assertEquals(screen.getString(R.string.two_pwd_Inconsistent), submit(screen, "secret7", "secret8"));
        // Spaces are taken out as they are typed.
        assertEquals(screen.getString(R.string.two_pwd_Inconsistent), submit(screen, "sec ret7", "secret77"));
        assertEquals("secret7", ((EditText) screen.findViewById(R.id.password_setting_tv)).getText().toString());
    }
}
