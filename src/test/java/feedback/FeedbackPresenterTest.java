/*
 * Exercises FeedbackPresenter against the in-process Backend, with LoginCenter using
 * SmsLoginFlowTest's repository factory. The presenter reports to a FeedbackView whose callbacks
 * append event names to a shared list, and each test waits with SmsLoginFlowTest.waitFor until
 * "failed" appears. One test sends feedback whose content is a single space. The other uploads a
 * picture that does not exist and checks the failure toast's text.
 */
package feedback;

import static com.brivotec.user.ui.login.activity.SmsLoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;
import android.widget.TextView;

import com.brivotec.user.R;
import com.brivotec.user.ui.feedback.FeedbackView;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.ui.context.AppContextHolder;
import app.user.model.FeedbackInfo;
import backend.Backend;
import login.core.LoginCenter;

/** The backend refuses feedback without content, and the screen is told it failed. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPresenterTest {
    /**
     * Callback names in arrival order, polled by waitFor and never cleared within a test.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
    }

    /** A presenter whose screen records what it is told. */
    FeedbackPresenter presenter() {
        FeedbackPresenter presenter = new FeedbackPresenter();
        // Each callback records one fixed name, so the tests check which callbacks fired, not
        // their arguments.
        presenter.attachView(RuntimeEnvironment.getApplication(), new FeedbackView() {
            @Override public void feedbackSending() { events.add("sending"); }
            @Override public void feedbackSent() { events.add("sent"); }
            @Override public void feedbackFailed() { events.add("failed"); }
            @Override public void uploadImageDone(String path) { events.add("uploaded"); }
        });
        return presenter;
    }

    @Test
    public void anEmptyFeedbackIsRefusedByTheBackend() throws Exception {
        FeedbackPresenter presenter = presenter();
        FeedbackInfo empty = FeedbackInfo.create();
        // A single space counts as no content: the backend refuses it, and the presenter reports
        // feedbackFailed.
        empty.content = " ";
        presenter.sendFeedback(empty);
        waitFor(() -> events.contains("failed"));
    }

    @Test
    public void aPictureThatFailsToUploadIsToldWithAMessage() throws Exception {
        FeedbackPresenter presenter = presenter();
        // The file is never written, so the upload has nothing to read and fails.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        presenter.uploadImage(gone.getPath(), Uri.fromFile(gone));
        waitFor(() -> events.contains("failed"));
        assertNotNull(ShadowToast.getLatestToast());
        // The failure text is R.string.feedback_send_failed, shown in toast_tv of the project's
        // toast layout.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_send_failed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
    }
}
