/*
 * Follows or unfollows a user through the user repository. Unfollowing first asks for confirmation
 * in a dialog. Every finished request goes through notifyFollowChanged, which may flip the user's
 * follow state (held in user.online), tells the given listener and posts a UserLoginEvent on the
 * EventBus that carries the position and the source. The source and a weakly held listener can be
 * set beforehand through chained setters.
 */
package app.user.follow;

import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import app.error2.RequestError;
import app.follow.UnfollowDialog;
import app.user.analytics.Analytics;
import app.user.event.UserLoginEvent;
import login.core.LoginCenter;
import app.user.repository.BooleanCallback;
import app.user.repository.UserRepository;
import app.user.follow.item.FollowStateListener;

import java.lang.ref.WeakReference;

public class FollowPresenter extends SafePresenter<app.mvp.view.MvpView> {

    public final UserRepository service;
    /**
     * Defaults to an empty string and is copied into each posted event's nickname.
     */
    public String source;
    /**
     * Weak, so the presenter does not keep a bound view alive; followUser passes null once it is
     * cleared.
     */
    public WeakReference<FollowStateListener> viewRef;

    public FollowPresenter() {
        this.source = "";
        this.service = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }

    /**
     * A null or false result leaves the state as it was, but the listener still gets the current
     * value and the event is still posted.
     */
    public void notifyFollowChanged(User user, Boolean result, int position, FollowStateListener listener) {
        // a successful request flips the follow state
        if (result != null && result.booleanValue()) {
            user.online = !user.online;
        }
        if (listener != null) {
            listener.update(user.online);
        }
        UserLoginEvent event = new UserLoginEvent(user, position, listener);
        event.nickname = this.source;
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public void followUser(final User user, String source) {
        // Position -1 marks a follow that is not tied to a list row.
        toggleFollow(user, source, -1, this.viewRef != null ? this.viewRef.get() : null);
    }

    public void toggleFollow(final User user, final String source, final int position, final FollowStateListener listener) {
        if (user != null) {
            // An online user counts as already followed, so the click becomes an unfollow that
            // needs confirmation.
            if (user.online) {
                showConfirmDialog(user, source, position, listener);
                return;
            }
            Analytics.logFollow(source);
            this.service.follow(user.id, source, new BooleanCallback() {
                @Override
                public void onComplete(RequestError requestError, Boolean result) {
                    FollowPresenter.this.notifyFollowChanged(user, result, position, listener);
                    FollowPresenter.this.onFollowDone();
                }
            });
        }
    }

    /**
     * Empty hook that subclasses can override; it runs after follow requests only, not after
     * unfollows.
     */
    public void onFollowDone() {
    }

    public FollowPresenter setView(FollowStateListener listener) {
        this.viewRef = new WeakReference<>(listener);
        return this;
    }

    public FollowPresenter setSource(String source) {
        this.source = source;
        return this;
    }

    public final void showConfirmDialog(final User user, final String source, final int position, final FollowStateListener listener) {
        // When there is no activity no dialog appears and the unfollow is not sent.
        if (getActivity() != null) {
            new UnfollowDialog(getActivity(), new UnfollowDialog.UnfollowListener() {
                @Override
                public void onConfirm() {
                    Analytics.logUnfollow(source);
                    FollowPresenter.this.service.unfollow(user.id, source, new BooleanCallback() {
                        @Override
                        public void onComplete(RequestError requestError, Boolean result) {
                            FollowPresenter.this.notifyFollowChanged(user, result, position, listener);
                        }
                    });
                }
            }).show();
        }
    }
}
