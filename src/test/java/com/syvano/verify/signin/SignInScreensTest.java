/*
 * Tests the app's SMS sign-in screens against the in-process Backend. The phone screen prefixes
 * the area code and starts the code screen, and a correct code signs the user in and leads on to
 * profile completion. A wrong code shows an error until the code is edited. Resending twice
 * restarts a countdown that still ticks once a second. Each test restarts the backend and resets
 * the shared click guard first.
 */
package com.syvano.verify.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;
import backend.Backend;
import e.u.ui.ClickGuard;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.compose.R;
import login.core.LoginCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's own SMS sign-in screens: the phone screen asks for a code, the code screen signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Login requests go through the repositories that SmsLoginFlowTest supplies.
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        // The tests' clocks start alike: a click of an earlier test mustn't count as a double click.
        ClickGuard.lastClickTime = 0;
    }

    @Test
    public void theCodeSentToThePhoneSignsTheUserIn() throws Exception {
        SmsLoginActivity phoneScreen = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.et_phone_num)).setText("9800000071");
        // Tapping the button sends the code request and starts the code screen with the full
        // number.
        phoneScreen.findViewById(R.id.btn_get_sms).performClick();
        // The area code "+91" goes before the number, without its "+".
        Intent next = SmsLoginFlowTest.started(phoneScreen, SmsVerifyActivity.class);
        assertEquals("919800000071", next.getStringExtra(SmsVerifyActivity.KEY_PHONE_NUM));

        SmsVerifyActivity codeScreen = Robolectric.buildActivity(SmsVerifyActivity.class, next).setup().get();
        // The backend keeps each sent code under the full number, including the area code.
        String code = Backend.get().user.smsInbox.get("919800000071");
        // A full code submits itself; a first sign-in goes on to complete the profile.
        ((EditText) codeScreen.findViewById(R.id.code_edit_text)).setText(code);
        SmsLoginFlowTest.started(codeScreen, CompleteUserActivity.class);
        // A signed-in session carries a non-empty user id.
        assertFalse(UserSession.getInstance().getCurrentUser().id.isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheErrorUntilTheCodeIsEdited() throws Exception {
        // The inbox is seeded with a known code, so that the code entered next is known to be
        // wrong.
        Backend.get().user.smsInbox.put("919800000072", "123456");
        SmsVerifyActivity codeScreen = Robolectric.buildActivity(SmsVerifyActivity.class,
                new Intent().putExtra(SmsVerifyActivity.KEY_PHONE_NUM, "919800000072")).setup().get();
        EditText codeEdit = codeScreen.findViewById(R.id.code_edit_text);
        codeEdit.setText("654321");
        View error = codeScreen.findViewById(R.id.tv_opt_error);
        // The error appears only after the check answers, so the test waits for it rather than
        // asserting at once.
        SmsLoginFlowTest.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(codeScreen.findViewById(R.id.btn_next).isEnabled());
        // A rejected attempt leaves the sent code in the inbox unchanged.
        assertEquals("123456", Backend.get().user.smsInbox.get("919800000072"));

        codeEdit.setText("12345");
        // Editing the code hides the error as INVISIBLE, not GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void aSecondResendStillCountsDownBySeconds() throws Exception {
        SmsVerifyActivity codeScreen = Robolectric.buildActivity(SmsVerifyActivity.class,
                new Intent().putExtra(SmsVerifyActivity.KEY_PHONE_NUM, "919800000073")).setup().get();
        // After the first minute resend is offered; it is tapped, and tapped again a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, codeScreen.resendButton.getVisibility());
        codeScreen.resendButton.performClick();
        SmsLoginFlowTest.waitFor(() -> codeScreen.countDownText.getVisibility() == View.VISIBLE);
        // One second passes, so the first resend's countdown is already under way when resend is
        // tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        codeScreen.resendButton.performClick();
        // The second resend restarts the count at 60 instead of carrying on from the first.
        SmsLoginFlowTest.waitFor(() -> codeScreen.countDown == 60);

        // One more second brings it to 59, which is passed as the argument of the string whose
        // resource name reads 60s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(codeScreen.getString(R.string.not_received_yet_n_send_again_after_60s, "59"),
                codeScreen.countDownText.getText().toString());
    }
}
