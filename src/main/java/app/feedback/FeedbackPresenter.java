/*
 * Drives the feedback screen: it uploads an attached image and submits feedback through
 * FeedbackService, moving the view through sending, then sent or failed. Both submit methods show
 * the sending state first and share onSendResult, differing only in which service call they make.
 */
package app.feedback;

import com.brivotec.iap.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.feedback.FeedbackView;
import com.simple.mvp.SafePresenter;

import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.core.ErrorToaster;
import app.core.Payload;
import app.net.service.FeedbackService;

import java.io.File;

public class FeedbackPresenter extends SafePresenter<FeedbackView> {
    public FeedbackService feedbackRepository;

    public FeedbackPresenter() {
        this.feedbackRepository = new FeedbackService();
    }

    /**
     * Shows the sending state, then uploads only if the file exists. For a missing file the
     * view is given an empty path, as for a failed upload.
     */
    public void uploadImage(String path) {
        if (isViewAttached()) {
            getView().feedbackSending();
        }

        File imageFile = new File(path);
        if (imageFile.exists()) {
            feedbackRepository.uploadFeedbackFile(
                    imageFile,
                    (error, data) -> {
                        // Errors are toasted first; a failed upload with no data gives the view an
                        // empty path.
                        ErrorToaster.handleError(error);
                        String resultPath = data != null ? data.url : "";
                        getView().uploadImageDone(resultPath);
                    }
            );
        } else if (isViewAttached()) {
            getView().uploadImageDone("");
        }
    }


    /**
     * Success needs done to be exactly true, and the failure state needs a non-null error. With
     * done false or null and no error, neither branch runs and the view stays in its sending
     * state.
     */
    public final void onSendResult(RequestError error, Boolean done) {
        if (done != null && done) {
            ToastUtils.showShort(ShareMaxApp.getInstance(), R.string.feedback_tips);
            getView().feedbackSent();
        } else if (error != null) {
            getView().feedbackFailed();
            ToastUtils.showShort(getAppContext(), R.string.feedback_send_failed);
        }
    }

    public void submitFeedback(Payload payload) {
        getView().feedbackSending();
        feedbackRepository.submitBlockFeedback2(payload, this::onSendResult);
    }

    public void submitFeedbackDraft(Payload payload) {
        getView().feedbackSending();
        feedbackRepository.submitFeedback2(payload, this::onSendResult);
    }

}
