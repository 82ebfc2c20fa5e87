/*
 * Loads a user's profile record, post count and recent visitors, and uploads a new avatar, sending
 * each result to a ProfileMvpView. Changing the avatar takes two requests in sequence: the file
 * goes to the upload service, and then the returned url and id are set on the user.
 * SimpleProfileView implements every callback as empty, so a subclass can override only the ones
 * it needs.
 */
package com.share.max.mvp.user.profile.presenter;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.LoadingMvpView;
import com.syvano.RecentVisitor;
import com.syvano.TGUser;

import app.core.ApiErrorReporter;
import app.userconfig.UserSession;
import app.core.config.ApiConstants;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.net.service.UserService;
import app.core.checkin.data.FeedRepository;
import app.analytics2.AnalyticsEvents;
import app.error2.RequestError;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;

import java.io.File;

public class UserProfileActivityPresenter extends SafePresenter<UserProfileActivityPresenter.ProfileMvpView> {

    public static interface ProfileMvpView extends LoadingMvpView {

        void onFetchUserProfile(TGUser user);

        void onFetchFeedCount(int count);

        void onFetchRecentVisitor(RecentVisitor visitor);

        void onUpdateSuccess(String thumbnail, String url);

        void onUpdateFailed(RequestError reason);

    }

    public static class SimpleProfileView implements ProfileMvpView {
        @Override
        public void onFetchUserProfile(TGUser user) {

        }

        @Override
        public void onFetchFeedCount(int count) {

        }

        @Override
        public void onFetchRecentVisitor(RecentVisitor visitor) {

        }

        @Override
        public void onUpdateSuccess(String thumbnail, String url) {

        }

        @Override
        public void onUpdateFailed(RequestError reason) {

        }

        @Override
        public void dimissLoading() {

        }

        @Override
        public void showLoading() {

        }
    }

    public UserService profileRepository = new UserService();
    public FeedRepository feedCountRepository = new FeedRepository();

    public void loadUserProfile(String userId) {
        // Read before the request, so the report inside the callback uses the session user as it
        // was at call time.
        String myId = UserSession.getInstance().getUserId();
        profileRepository.fetchUser(userId, (error, user) -> {
            // Errors and missing or invalid users produce no view call. For a valid user the
            // session is reloaded from cache before the view is told. If the profile is the
            // current user's own, a request-error report is sent for the profile URL, for example
            // baseUrl + "v1/users/42/" for id 42.
            if (user != null && user.isValid()) {
                UserSession.getInstance().reloadFromCache();
                getView().onFetchUserProfile(user);
                if (UserSession.getInstance().isSelf(user.id)) {
                    String url = ApiConstants.baseUrl + "v1/users/{userId}/";
                    url = url.replace("{userId}", user.id);
                    ApiErrorReporter.reportRequestError(myId, url, "GET");
                }

            }
        });
    }

    @NonNull
    public DataQuery<RecentVisitor> recentVisitorCallback = new DataQuery<RecentVisitor>() {
        @Override
        public void onComplete(RequestError error, RecentVisitor visitor) {
            if (error == null) {
                getView().onFetchRecentVisitor(visitor);
            }
        }
    };

    public void fetchRecentVisitors(String userId, int pageSize, String pageToken, String from) {
        profileRepository.fetchRecentVisitors2(userId, pageSize, pageToken, from, recentVisitorCallback);
    }

    public void loadRecentVisitors(String userId) {
        profileRepository.fetchRecentVisitorsAll(userId, recentVisitorCallback);
    }

    public void loadFeedCount(String userId) {
        // The count arrives as the second callback argument; a null count gives no view call,
        // whether or not there was an error.
        feedCountRepository.getPostCount(userId, (reason, root) -> {
            if (root != null) {
                getView().onFetchFeedCount(root);
            }
        });
    }

    public void uploadAvatar(Uri uri) {
        AnalyticsEvents.logUpdateUserAvatar();
        if (getView() != null)
            getView().showLoading();
        UploadClient avatarApi = new UploadClient(ApiConstants.uploadBaseUrl);
        UploadRequest request = new UploadRequest();
        request.setType("avatar");
        // uri.getPath() must be non-null, because creating the File from a null path throws.
        request.setFileAndUri(new File(uri.getPath()), uri);
        avatarApi.upload(request, new DataQuery<UploadResult>() {
            @Override
            public void onComplete(RequestError error, UploadResult result) {
                // An upload result without an id counts as failure, and the upload's error, which
                // may be null, is passed to the view.
                if (result != null && result.hasId()) {
                    UserService rp = new UserService();
                    rp.updateAvatar(result.url, result.id, new BooleanQuery() {
                        @Override
                        public void onComplete(RequestError error, Boolean ret) {
                            // A null or false answer from the avatar update is a failure. On
                            // success the view gets the thumbnail and url from the upload result,
                            // not from the update call.
                            if (ret != null && ret) {
                                getView().onUpdateSuccess(result.thumbnail, result.url);
                            } else {
                                getView().onUpdateFailed(error);
                            }
                        }
                    });
                } else {
                    getView().onUpdateFailed(error);
                }
            }
        }, null);
    }
}
