/*
 * Holds one pending unfollow for UnfollowDialog; FollowConfirmCallback reads its fields back when
 * the request completes.
 */
package app.follow;

import com.syvano.TGUser;

import app.analytics2.AnalyticsEvents;

public class UnfollowConfirmListener implements UnfollowDialog.UnfollowListener {
    final FollowPresenter presenter;
    final TGUser user;
    final String pageSource;
    final int position;
    final FollowButtonHolder listener;

    public UnfollowConfirmListener(FollowPresenter presenter, TGUser tgUser, String source, int position, FollowButtonHolder listener) {
        this.presenter = presenter;
        this.user = tgUser;
        this.pageSource = source;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // The unfollow is logged when the request is sent, not when it succeeds; cancelling sends
        // nothing.
        presenter.followRepository.unFollowUser2(user.id, pageSource, new FollowConfirmCallback(this));
        AnalyticsEvents.logUnfollow(pageSource);
    }

    @Override
    public void onCancel() {

    }
}
