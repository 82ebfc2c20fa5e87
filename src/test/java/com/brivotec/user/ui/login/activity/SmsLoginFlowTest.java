package com.brivotec.user.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.core.config.ApiConstants;
import app.core.ui.context.AppContextHolder;
import app.share.upload.UploadClient;
import app.user.repository.ConfigRepository;
import app.user.repository.FeedbackRepository;
import app.user.repository.RepositoryProvider;
import app.user.repository.UserRepository;
import backend.Backend;
import com.brivotec.user.ui.login.sms.R;
import com.brivotec.user.ui.profile.edit.newuser.CompleteProfileActivity;
import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;
import e.u.session.DefaultSession;
import login.core.LoginCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Login by SMS code: the phone screen asks the backend for a code, the code screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginFlowTest {
    /** The repositories that the app's login set-up hands LoginCenter. */
    public static class Repositories implements RepositoryProvider {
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

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new Repositories());
    }

    @Test
    public void theCodeSentToThePhoneLogsTheUserIn() throws Exception {
        SmsLoginActivity phoneScreen = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.et_phone_num)).setText("9800000011");
        phoneScreen.findViewById(R.id.btn_get_sms).performClick();
        waitFor(() -> shadowOf(phoneScreen).peekNextStartedActivity() != null);
        String code = Backend.get().user.smsInbox.get("19800000011");
        assertNotNull(code);

        Intent next = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(SmsVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("19800000011", next.getStringExtra(SmsLoginActivity.KEY_PHONE_NUM));

        SmsVerifyActivity codeScreen = Robolectric.buildActivity(SmsVerifyActivity.class, next).setup().get();
        ((VerificationCodeLayout) codeScreen.findViewById(R.id.verify_code_layout)).setText(code);
        waitFor(codeScreen::isFinishing);

        // The session keeps an SMS account's phone as its language, where the login reads it.
        assertEquals("19800000011", DefaultSession.getInstance().getCurrentUser().language);
        assertFalse(DefaultSession.getInstance().getCurrentUser().id.isEmpty());
        // A first login goes on to complete the profile.
        assertEquals(CompleteProfileActivity.class.getName(),
                shadowOf(codeScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeLeavesTheUserOnTheCodeScreen() throws Exception {
        Backend.get().user.smsInbox.put("919800000012", "123456");
        SmsVerifyActivity codeScreen = Robolectric.buildActivity(SmsVerifyActivity.class,
                new Intent().putExtra(SmsVerifyActivity.KEY_PHONE_NUM, "919800000012")).setup().get();
        ((VerificationCodeLayout) codeScreen.findViewById(R.id.verify_code_layout)).setText("654321");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(codeScreen.getString(R.string.sms_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(codeScreen.isFinishing());
        assertEquals("123456", Backend.get().user.smsInbox.get("919800000012"));
    }
}
