/*
 * Completes an unfollow request by passing its done flag, together with the user, position and
 * button holder kept in the UnfollowConfirmListener, to FollowPresenter.onFollowResult; the error
 * is not used.
 */
package app.follow;

import app.error2.RequestError;
import app.query.BooleanQuery;

public class FollowConfirmCallback implements BooleanQuery {
    private final UnfollowConfirmListener confirmListener;

    FollowConfirmCallback(UnfollowConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onComplete(RequestError error, Boolean done) {
        confirmListener.presenter.onFollowResult(confirmListener.user, done, confirmListener.position, confirmListener.listener);
    }
}
