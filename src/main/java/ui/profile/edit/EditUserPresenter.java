/*
 * Drives the edit-profile screen. It reads and updates the user through the repository from
 * LoginCenter, logs out through DefaultSession, and changes the avatar in two steps: first it
 * uploads the picked image, then it saves the upload result as the user's avatar. Successful
 * profile updates and logouts are also posted as IntEvent values on the default EventBus.
 */
package ui.profile.edit;

import android.net.Uri;
import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.edit.mvpview.EditUserMvpView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;
import app.user.event.IntEvent;
import app.user.repository.UserCallback;
import app.user.repository.UserRepository;

import e.u.session.DefaultSession;

import login.core.LoginCenter;

import java.io.File;

public class EditUserPresenter extends SafePresenter<EditUserMvpView> {
    private final UserRepository userService;

    public EditUserPresenter() {
        this.userService = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }


    public void fetchUserByName(String name) {
        // The name is passed as the lookup key for fetchProfile2, and a response with no user or
        // no id is ignored.
        userService.fetchProfile2(name, new UserCallback() {
            @Override
            public void onComplete(RequestError error, User user) {
                if (!n()) {
                    return;
                }
                if (user != null && user.hasId()) {
                    m().onFetchUserProfile(user);
                }

            }
        });
    }

    public void logOut() {
        // The event is posted and the view told only after the session's logOut call returns.
        DefaultSession.getInstance().logOut();
        de.greenrobot.event.EventBus.getDefault().post(new IntEvent(2));
        m().onLogOut();
    }

    public final void updateAvatar(final UploadResult result) {
        // Needs a current user in the session; the avatar is saved for that user's id with the
        // upload's thumbnail, url and id.
        userService.updateAvatar(DefaultSession.getInstance().getCurrentUser().id, result.thumbnail, result.url, result.id, new UserCallback() {
            @Override
            public void onComplete(RequestError error, User user) {
                if (!n() || m() == null) {
                    return;
                }

                // Success is judged by a non-empty id on the returned user, and the view then gets
                // the uploaded thumbnail and url rather than values from the returned user.
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    m().onUpdateAvatarSuccess(result.thumbnail, result.url);
                } else {
                    m().onUpdateAvatarFailed();
                }
            }
        });
    }

    public void updateProfile(final User user) {
        if (!n()) {
            return;
        }
        m().showLoading();

        userService.updateCurrentProfile(user, new UserCallback() {
            @Override
            public void onComplete(RequestError error, User user) {
                if (!n()) {
                    return;
                }

                // This user is the one returned by the repository, which shadows the argument. The
                // event is posted only after the view is told of success, and a failure passes the
                // error along.
                if (user != null && user.hasId()) {
                    m().onUpdateUserProfileSuccess();
                    de.greenrobot.event.EventBus.getDefault().post(new IntEvent(1));
                } else {
                    m().onUpdateUserProfileFailed(error);
                }

            }
        });
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(Uri uri) {
        if (m() != null) m().showLoading();

        UploadClient uploadClient = LoginCenter.getInstance().getRepositoryFactory().getUploader();

        UploadRequest request = new UploadRequest();
        request.setType("avatar");
        request.setFileAndUri(new File(uri.getPath()), uri);

        uploadClient.upload(request, new Callback<UploadResult>() {
            @Override
            public void onComplete(RequestError error, UploadResult result) {
                if (n() && m() != null) {
                    // A result with an id moves on to updateAvatar, which reports the final
                    // outcome; a missing result or id fails at once with no save attempt.
                    if (result != null && result.hasId()) {
                        updateAvatar(result);
                    } else {
                        m().onUpdateAvatarFailed();
                    }
                }
            }
        }, null);
    }

}
