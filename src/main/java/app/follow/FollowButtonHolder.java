/*
 * Manages the follow button inside an author card. It finds the button in the bound view, decides
 * whether to show it, and shows the user's online flag as the follow state. Clicks go to a
 * FollowPresenter, which reports back through updateFollowState; that method stores the new state
 * on the user, refreshes the button and notifies an optional FollowChangedListener. In tip mode
 * the button depends on the feed's user-action text.
 */
package app.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.syvano.Feed;
import com.syvano.TGUser;

import app.feed.card.AuthorCardHolder;
import e.u.ui.ToastUtils;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;

public class FollowButtonHolder extends AuthorCardHolder implements View.OnClickListener {
    public TextDrawableView followButton;
    public FollowPresenter followPresenter;

    public boolean showTip = false;
    public FeedListPresenter feedListPresenter;
    public FollowChangedListener followListener;

    public Feed feed;

    public FollowButtonHolder() {
        this.followPresenter = new FollowPresenter();
        this.feedListPresenter = new FeedListPresenter();
    }

    @Override
    public void bindData(TGUser item, int position) {
        super.bindData(item, position);
        updateVisibility();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        if (view != null) {
            this.followButton = (TextDrawableView) view.findViewById(com.brivotec.iap.R.id.follow_btn);
        }
    }

    public final void updateVisibility() {
        if (followButton == null) {
            return;
        }

        // The button is hidden on the signed-in user's own card, or in tip mode when the feed
        // yields no trimmed tip text; otherwise it is shown and wired.
        if (isSelf() || (showTip && TextUtils.isEmpty(getTipText()))) {
            followButton.setVisibility(View.GONE);
        } else {
            showButton();
        }
    }

    /**
     * Returns the feed's user action formatted for the current language code and trimmed, or ""
     * when there is no feed or the formatted text is empty.
     */
    public final String getTipText() {
        String tip = "";
        if (feed != null) {
            String languageCode = LanguageManager.getInstance().getLanguageCode();
            String formatted = feed.formatUserAction(languageCode);

            if (!TextUtils.isEmpty(formatted)) {
                tip = formatted.trim();
            }
        }

        return tip;
    }

    public TextDrawableView getFollowButton() {
        return followButton;
    }

    public FollowPresenter getPresenter() {
        return followPresenter;
    }

    public final boolean isSelf() {
        return mItem != null && UserSession.getInstance().isCurrentUser(mItem.id);
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFollowListener(FollowChangedListener listener) {
        this.followListener = listener;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public final void showButton() {
        followButton.setVisibility(View.VISIBLE);
        followPresenter.setListener(this);
        if (mItem != null) {
            followButton.setOnClickListener(this);
            // The user's online flag is the follow state: true selects the button and shows the
            // followed label, and false shows the follow label.
            followButton.setSelected(mItem.online);
            followButton.setText(mItem.online ? com.share.max.R.string.followed : com.brivotec.iap.R.string.follow);
        }
    }

    @Override
    public void onClick(final View view) {
        // Users for which isAndroid is true cannot be followed, so a toast is shown and no request
        // is made.
        if (mItem.isAndroid()) {
            ToastUtils.showLong(view.getContext(), com.brivotec.iap.R.string.can_not_be_followed);
            return;
        }

        // A 100 ms grow to 105% gives tap feedback, and the end listener snaps the scale back to
        // 1.
        followButton.animate().scaleX(1.05f).scaleY(1.05f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                followButton.setScaleX(1f);
                followButton.setScaleY(1f);
            }
        }).setDuration(100).start();

        followPresenter.toggleFollow(mItem, getPagePos(), mPosition, this);
    }

    public void updateFollowState(boolean followState) {
        if (mItem == null || followButton == null) {
            return;
        }

        followButton.setEnabled(true);

        // After a follow in tip mode, the feed's user action is set to "{}" and the updated feed
        // is passed to feedListPresenter.
        if (showTip && followState) {
            feed.setUserAction("{}");
            feedListPresenter.updateFeed(feed);
        }

        // The state is stored before updateVisibility because showButton reads mItem.online for
        // the selected state and the label.
        mItem.online = followState;

        updateVisibility();

        followButton.postInvalidate();

        if (followListener != null) {
            followListener.onFollowChanged(followState);
        }
    }

    public interface FollowChangedListener {
        void onFollowChanged(boolean followed);
    }
}
