/*
 * Drives the profile-completion screen. submitUser saves an edited User, and the avatar goes
 * through a chain: uploadAvatar sends the file to the upload client, its callback calls
 * updateProfile, and updateProfile attaches the upload to the current user through updateAvatar.
 * Each asynchronous step checks that the view is still attached before touching it. A successful
 * profile save also posts IntEvent(1) on the default EventBus.
 */
package user.profile.edit;

import android.net.Uri;
import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.edit.newuser.CompleteProfileView;

import app.error2.RequestError;
import app.callback4.Callback;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;
import app.user.event.IntEvent;
import app.user.repository.UserCallback;
import app.user.repository.UserRepository;
import app.mvp.base.MvpPresenter;
import e.u.session.DefaultSession;
import login.core.LoginCenter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CompleteProfilePresenter extends MvpPresenter<CompleteProfileView> {
    public UserRepository profileRepository = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();

    public void submitUser(User user) {
        // When no view is attached, nothing is shown and no request is sent.
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading();
        profileRepository.updateCurrentProfile(user, new UserCallback() {
            @Override
            public void onComplete(RequestError error, User result) {
                if (!isViewAttached()) {
                    return;
                }

                // Success needs a returned user with an id. The empty strings tell the view that
                // no avatar changed.
                if (result != null && result.hasId()) {
                    getView().onUpdateSuccess("", "");
                    EventBus.getDefault().post(new IntEvent(1));
                } else {
                    getView().onUpdateFailed(error);
                }
            }
        });
    }

    /**
     * getView() is used without an attach check, so the caller must ensure a view; the upload
     * callback does this. An upload with no result or no id is reported as a failure with a null
     * error.
     */
    public final void updateProfile(final UploadResult result) {
        if (result == null || !result.hasId()) {
            getView().onUpdateFailed(null);
            return;
        }

        // Saves the uploaded avatar on the current user's profile
        profileRepository.updateAvatar(DefaultSession.getInstance().getCurrentUser().id, result.thumbnail, result.url, result.id, new UserCallback() {
            @Override
            public void onComplete(RequestError error, User result1) {
                // Checks both attachment and a non-null view, since the screen may close while the
                // request runs.
                if (CompleteProfilePresenter.this.isViewAttached() && getView() != null) {
                    if (result1 != null && !TextUtils.isEmpty(result1.id)) {
                        // The thumbnail and url come from the captured upload result, not from the
                        // returned user result1.
                        getView().onUpdateSuccess(result.thumbnail, result.url);
                    } else {
                        getView().onUpdateFailed(error);
                    }
                }
            }
        });

    }

    public void uploadAvatar(Uri uri) {
        if (!isViewAttached()) {
            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }

        UploadClient uploadClient = LoginCenter.getInstance().getRepositoryFactory().getUploader();
        UploadRequest request = new UploadRequest();
        request.setType("avatar");
        // The request carries both a File built from the URI's path and the URI itself.
        request.setFileAndUri(new File(uri.getPath()), uri);

        uploadClient.upload(request, new Callback<UploadResult>() {
            @Override
            public void onComplete(RequestError error, UploadResult result) {
                if (!isViewAttached() || getView() == null) {
                    return;
                }
                // Upload failures also reach updateProfile, as a null or id-less result, so the
                // view receives onUpdateFailed(null) rather than the upload's RequestError.
                updateProfile(result);
            }
        }, null);
    }
}
