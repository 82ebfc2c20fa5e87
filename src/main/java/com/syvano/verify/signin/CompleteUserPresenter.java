/*
 * Fills gaps in the signed-in user's profile and uploads an avatar, reporting progress to an
 * attached CompleteUserView. checkUserInfo copies the session user, fills an empty country or
 * region2, and hands the copy to updateUser. updateUser saves it through ProfileService and, on
 * success, posts a TaggedUser event. uploadAvatar runs two calls in sequence: the file goes to
 * UploadClient first, and only an upload result that has an id is then registered through
 * UserService. Each upload callback rechecks that the view is still attached before touching it.
 */
package com.syvano.verify.signin;

import android.net.Uri;
import android.text.TextUtils;

import com.simple.mvp.SafePresenter;
import com.syvano.TGUser;

import app.net.service.ProfileService;
import app.net.service.UserService;
import app.userconfig.UserSession;
import app.model.TaggedUser;
import app.query.DataQuery;
import app.core.CountryRepository;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;
import app.error2.RequestError;
import app.core.config.ApiConstants;
import app.mvp.view.MvpView;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CompleteUserPresenter extends SafePresenter<CompleteUserPresenter.CompleteUserView> {
    /**
     * Despite its name, this is the UserService used for updateAvatar, while userService below is
     * the ProfileService used for updateProfile.
     */
    public UserService avatarService = new UserService();
    public ProfileService userService = new ProfileService();


    public void checkUserInfo() {

        TGUser user = UserSession.getInstance().getCurrentUser();
        // Nothing is sent when both fields are already filled. Otherwise the edits go to a clone,
        // and the session user is passed only as the source.
        if (TextUtils.isEmpty(user.country) || TextUtils.isEmpty(user.region2)) {
            TGUser user2 = user.clone();
            if (TextUtils.isEmpty(user.country)) {
                // Only an empty country is replaced with "IN"; a set country is kept.
                user2.country = "IN";
            }

            // region2 goes through getLanguageOrDefault even when it was already set, so a present
            // value may also be normalised.
            user2.region2 = CountryRepository.getInstance().getLanguageOrDefault(user2.region2);
            updateUser(user2);
        }
    }

    public void updateUser(TGUser user) {
        getView().showLoading();
        userService.updateProfile(user, (error, result) -> {
            // Success needs a non-null result whose isValid() is true. Any other outcome hands the
            // error to the view. Empty strings are passed because no image is involved.
            if (result != null && result.isValid()) {
                getView().onUpdateSuccess("", "");
                // Posted on the default EventBus only after a successful save.
                EventBus.getDefault().post(new TaggedUser(2));
            } else {
                getView().onUpdateFailed(error);
            }
        });

    }

    public void uploadAvatar(Uri filePath) {
        // With no view attached, nothing is uploaded and no loading UI is shown.
        if (!isAttached()) {
            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }

        UploadClient client = new UploadClient(ApiConstants.BASE_URL);
        UploadRequest request = new UploadRequest();
        request.setType("avatar");
        // The request gets both a File built from the Uri's path and the Uri itself.
        request.setFileAndUri(new File(filePath.getPath()), filePath);
        client.upload(request, (DataQuery<UploadResult>) (error, result) -> {
            if (!isAttached() || getView() == null) {
                return;
            }

            // An upload with no id counts as a failure. Only the returned url and id are used to
            // update the avatar.
            if (result == null || !result.hasId()) {
                getView().onUpdateFailed(error);
            } else {
                avatarService.updateAvatar(result.url, result.id, (error1, result1) -> {
                    // Checked again because this second callback can also arrive after the view
                    // has detached.
                    if (!isAttached() || getView() == null) {
                        return;
                    }

                    // result1 is a Boolean, so null and false both fail. On success the view gets
                    // the thumbnail and url from the first upload result.
                    if (result1 != null && result1) {
                        getView().onUpdateSuccess(result.thumbnail, result.url);
                    } else {
                        getView().onUpdateFailed(error1);
                    }

                });
            }
        }, null);
    }

    /**
     * Callbacks this presenter drives; onFinishLoading is never called by the code above.
     */
    public interface CompleteUserView extends MvpView {
        void showLoading();

        void onFinishLoading();

        void onUpdateSuccess(String thumbnail, String url);

        void onUpdateFailed(RequestError error);
    }

}
