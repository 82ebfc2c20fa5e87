/*
 * Loads user lists for a refreshable view and toggles the follow state of single users. Following
 * sends a request at once, while unfollowing first asks for confirmation in an UnfollowDialog
 * whose listener sends the request later. Both paths end in onFollowResult, which flips the user's
 * online flag on success, updates the button holder and broadcasts the change through EventBus and
 * HandlerRegistry. The source field set by setSource labels the posted snapshot, and the source
 * passed to toggleFollow goes to the request and analytics.
 */
package app.follow;

import android.app.Activity;
import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.syvano.Feed;
import com.syvano.TGUser;
import com.syvano.list.RefreshMvpView;

import app.analytics2.AnalyticsEvents;
import app.dispatch.HandlerRegistry;
import app.chat.model.UserSnapshot;
import app.presenter.BasePresenter;
import app.error2.RequestError;
import e.u.ui.ActivityUtils;
import app.user.event.UserLoginEvent;
import app.config3.LoginConfig;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.net.service.UserService;
import app.userconfig.UserSession;
import app.verify.login.LoginTipsDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class FollowPresenter extends BasePresenter<RefreshMvpView<TGUser, RequestError>> {
    public String source = "";
    public final UserService followRepository;


    public FollowPresenter() {
        followRepository = new UserService();
    }

    public void refreshFollowers(String token, final String lastId) {
        // A null or empty token skips the request, and the view is not called back. The second
        // argument to onRefreshData is true only when lastId is non-empty: "" gives false and a
        // last item id gives true.
        if (!TextUtils.isEmpty(token)) {
            followRepository.fetchFollowing2(token, lastId, new DataQuery<List<TGUser>>() {
                @Override
                public void onComplete(RequestError error, List<TGUser> data) {
                    if (isViewAttached()) {
                        if (error == null) {
                            getMvpView().onRefreshData(data, !TextUtils.isEmpty(lastId));
                        } else {
                            getMvpView().onRefreshFailed(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as refreshFollowers, but is keyed by userId and loads through
     * fetchFans2.
     */
    public void refreshFollowing(String userId, final String lastId) {
        if (!TextUtils.isEmpty(userId)) {
            followRepository.fetchFans2(userId, lastId, new DataQuery<List<TGUser>>() {
                @Override
                public void onComplete(RequestError error, List<TGUser> data) {
                    if (isViewAttached()) {
                        if (error == null) {
                            getMvpView().onRefreshData(data, !TextUtils.isEmpty(lastId));
                        } else {
                            getMvpView().onRefreshFailed(error);
                        }
                    }
                }
            });
        }
    }

    public void refreshFeedUsers(Feed feed, String source, final boolean loadMore) {
        if (feed != null) {
            followRepository.fetchGreatUsers(feed, source, new DataQuery<List<TGUser>>() {
                @Override
                public void onComplete(RequestError error, List<TGUser> data) {
                    if (isViewAttached()) {
                        if (error == null) {
                            getMvpView().onRefreshData(data, loadMore);
                        } else {
                            getMvpView().onRefreshFailed(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * The online flag flips only when done is true; on a failed or null result it keeps its value,
     * yet the holder is still updated, which re-enables the button, and the events are still
     * posted.
     */
    public void onFollowResult(final TGUser user, Boolean done, int position, final FollowButtonHolder followButtonHolder) {
        if (done != null && done) {
            user.online = !user.online;
        }

        if (followButtonHolder != null) {
            followButtonHolder.updateFollowState(user.online);
        }

        UserSnapshot snapshot = new UserSnapshot(user, position, followButtonHolder);
        snapshot.name = source;
        de.greenrobot.event.EventBus.getDefault().post(snapshot);
        UserLoginEvent loginEvent = new UserLoginEvent(user, position, null);
        loginEvent.nickname = user.id;
        de.greenrobot.event.EventBus.getDefault().post(loginEvent);

        HandlerRegistry.getInstance().dispatch("onFollowingInFragment", user);
    }

    public void follow(TGUser tgUser, String source) {
        // Position -1 and a null holder mean no button is updated when the request completes.
        toggleFollow(tgUser, source, -1, null);
    }
    public void toggleFollow(final TGUser tgUser, final String source, final int position, final FollowButtonHolder followButtonHolder) {
        if (tgUser == null) {
            return;
        }

        // A user already flagged online is being unfollowed; the dialog appears only when there is
        // a current activity that is not finishing, and otherwise the call does nothing.
        if (tgUser.online) {
            // Unfollow
            Activity activity = ActivityUtils.getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                UnfollowDialog unfollowDialog = new UnfollowDialog(activity, new UnfollowConfirmListener(this, tgUser, source, position, followButtonHolder));
                unfollowDialog.show();
            }
        } else {
            // follow
            followRepository.followUser2(tgUser.id, source, new BooleanQuery() {
                @Override
                public void onComplete(RequestError error, Boolean done) {
                    // The result updates state before the login tips check, which runs whether or
                    // not the follow succeeded.
                    onFollowResult(tgUser, done, position, followButtonHolder);
                    checkLoginTips();
                }

                public final void checkLoginTips() {
                    Activity activity = ActivityUtils.getCurrentActivity();

                    User user = UserSession.getInstance().getCurrentUser();

                    // Users for which isAndroid is true get the login tips and premium users get
                    // the profile tips, in both cases only when LoginConfig says the tips are due.
                    if (user.isAndroid()) {
                        if (LoginConfig.getInstance().isLoginTipsDue()) {
                            LoginTipsDialog.showLoginTips(activity, "follow");
                        }
                    } else if (user.premium) {
                        if (LoginConfig.getInstance().isLoginTipsDue()) {
                            LoginTipsDialog.showProfileTips(activity, "follow");
                        }
                    }
                }
            });

            // The follow is logged as soon as the request is issued, before its result arrives.
            AnalyticsEvents.logFollow(source);
        }
    }

    public FollowPresenter setListener(FollowButtonHolder listener) {
        WeakReference<FollowButtonHolder> listenerWeakReference = new WeakReference<>(listener);

        return this;
    }

    public FollowPresenter setSource(String source) {
        this.source = source;
        return this;
    }
}
