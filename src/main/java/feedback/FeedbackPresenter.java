/*
 * Drives the feedback screen: it submits a filled-in feedback record and uploads attached images
 * through the feedback repository, and reports progress, success and failure to the attached view.
 * Both operations first put the view into its sending state. Each then finishes in a repository
 * callback that does nothing once the view has detached. On a successful upload, the returned URL
 * goes to the view through uploadImageDone.
 */
package feedback;

import android.net.Uri;

import com.brivotec.user.R;
import com.brivotec.user.ui.feedback.FeedbackView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import login.core.LoginCenter;
import app.user.model.FeedbackInfo;
import app.user.repository.BooleanCallback;
import app.user.repository.FeedbackRepository;
import app.user.repository.RepositoryProvider;
import app.share.upload.UploadResult;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import java.io.File;

public class FeedbackPresenter extends SafePresenter<FeedbackView> {

    public FeedbackRepository feedbackRepository;

    public FeedbackPresenter() {
        // LoginCenter's repository factory must be set before this presenter is built, because a
        // null provider fails on the next line.
        RepositoryProvider provider = LoginCenter.getInstance().getRepositoryFactory();
        this.feedbackRepository = provider.getFeedbackRepository();
    }

    public void sendFeedback(FeedbackInfo feedback) {
        if (isViewAttached()) {
            getView().feedbackSending();
        }

        feedbackRepository.submitFeedback3(feedback, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean data) {
                // The result can arrive after the screen is gone, so the view is checked again
                // before it is used.
                if (!isViewAttached()) {
                    return;
                }

                // Success needs a Boolean true. A result without that but with an error tells the
                // view first and then shows the failure toast.
                if (data != null && data) {
                    ToastUtils.showShort(AppContextHolder.get(), R.string.feedback_tips);
                    getView().feedbackSent();
                } else if (error != null) {
                    getView().feedbackFailed();

                    ToastUtils.showShort(AppContextHolder.get(), R.string.feedback_send_failed);
                }
            }
        });
    }

    public void uploadImage(String filePath, Uri fileUri) {
        if (isViewAttached()) {
            getView().feedbackSending();
        }

        if (fileUri != null) {
            // The path gives the file to upload and the Uri is passed alongside it; a null Uri
            // skips the request entirely.
            File file = new File(filePath);
            feedbackRepository.uploadFeedback(file, fileUri, new Callback<UploadResult>() {
                @Override
                public void onComplete(RequestError error, UploadResult data) {
                    if (!isViewAttached()) {
                        return;
                    }

                    // On error the view is told the upload failed, and data is only read on success.
                    if (error == null) {
                        getView().uploadImageDone(data.url);
                    } else {
                        getView().feedbackFailed();
                        ToastUtils.showShort(AppContextHolder.get(), R.string.feedback_send_failed);
                    }
                }
            });
        }
    }
}
