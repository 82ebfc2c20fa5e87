/*
 * Robolectric tests of FeedbackActivity against the running backend, reusing helpers from
 * SmsLoginFlowTest and FeedbackScreenTest. Each test starts the backend, sets the app context and
 * gives LoginCenter the same repositories the login tests use. The test types feedback and submits
 * it, then waits until the screen finishes. It then reads the last entry of the backend's
 * feed.feedbacks list to check what was sent.
 */
package com.brivotec.user.ui.feedback;

import static com.brivotec.user.ui.login.activity.SmsLoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.mvp.feedback.FeedbackScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.ui.context.AppContextHolder;
import backend.Backend;
import login.core.LoginCenter;

/** A user writes feedback with an email to answer to; a malformed email is caught before sending. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The screen sends through LoginCenter's repositories, so they must point at the backend
        // before the activity is built.
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
    }

    @Test
    public void feedbackWithAnEmailReachesTheBackend() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(com.brivotec.user.R.id.feedback_edittext)).setText("The room list does not refresh");
        // Picks email as the contact type, so the contact field is checked as an email address.
        activity.emailButton.setChecked(true);
        EditText contact = activity.findViewById(com.brivotec.user.R.id.contact_edittext);
        // An address with no dot in its domain is refused on the device, before any request.
        contact.setText("ann@example");
        activity.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app shows its toasts in its own layout, so the text is read from toast_tv rather
        // than from ShadowToast's text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.share.max.R.id.toast_tv);
        assertEquals("Please enter a valid email address", toast.getText().toString());

        contact.setText("ann@example.com");
        activity.submitButton.performClick();
        // Sending finishes off the main thread; waitFor keeps idling the main looper until the
        // screen closes.
        waitFor(activity::isFinishing);
        // The newest entry is last, so earlier tests' feedback in the same backend does not
        // matter.
        org.json.JSONObject sent = Backend.get().feed.feedbacks.get(Backend.get().feed.feedbacks.size() - 1);
        assertEquals("email", sent.getString("contact_type"));
        assertTrue(sent.getString("content").startsWith("The room list"));
    }

    /** A picture from a gallery whose rows carry no file path is sent from the path of its address. */
    @Test
    public void aPictureFromAGalleryWithNoFilePathIsSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The helper feeds the screen a gallery pick whose rows carry no file path.
        FeedbackScreenTest.pickFromGallery(activity);
        ((EditText) activity.findViewById(com.brivotec.user.R.id.feedback_edittext)).setText("The seat picture is cut off");
        activity.submitButton.performClick();
        waitFor(activity::isFinishing);
        org.json.JSONObject sent = Backend.get().feed.feedbacks.get(Backend.get().feed.feedbacks.size() - 1);
        // The picture still arrives as exactly one image in the sent feedback.
        assertEquals(1, sent.getJSONArray("images").length());
    }
}
