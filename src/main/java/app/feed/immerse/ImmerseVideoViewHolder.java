/*
 * Video card for the immersive list. Its action holder must be an ImmerseVideoNewsHolder, which
 * gets linked back to this card. A follow badge is drawn on the cover view. attachLegacy sets its
 * first state from the author and updates it when the follow button changes, and openImmerse
 * recomputes it through isShowFollow. A detail click posts a SelectionState with this position on
 * EventBus, and long press does nothing.
 */
package app.feed.immerse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.model.SelectionState;
import app.feed.card.FeedActionHolder;
import app.follow.FollowButtonHolder;
import app.feed.video.VideoFeedViewHolder;
import app.core.ui.DisplayUtils;
import app.config3.DynamicConfig;
import app.userconfig.UserSession;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;
import com.syvano.TGUser;
import de.greenrobot.event.EventBus;

/**
 * Feed View Holder
 */
public class ImmerseVideoViewHolder extends VideoFeedViewHolder {

    public TextView titleText;
    public View colorView;
    public View followLayout;

    public ImmerseVideoViewHolder(View itemView, FeedActionHolder actionHolder) {
        super(itemView, actionHolder);
        ((ImmerseVideoNewsHolder) actionHolder).setVideoViewHolder(this);

        titleText = (TextView) findView(R.id.title_text_divider);
        colorView = findView(R.id.color_view);
        followLayout = findView(com.brivotec.iap.R.id.rl_author_follow_layout);
    }

    /**
     * Returns false for the current user's own feed (ids compared ignoring case) or an online
     * author, and true otherwise, including when there is no author. Unlike the first badge state
     * in attachLegacy, it does not check followed.
     */
    @Override
    public boolean isShowFollow() {
        if (feed.author != null) {
            TGUser user = UserSession.getInstance().getCurrentUser();
            if (user.id.equalsIgnoreCase(feed.author.id)) {
                return false;
            }
        }
        return !(feed.author != null && feed.author.online);

    }

    public void onVideoClick(View convertView, int position) {

    }

    @Override
    public void openImmerseFeed() {
        // The URL is resolved before playback starts.
        resolveVideoUrl();
        playAndReport();
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void handleDetailClick(boolean fromVideoDetail) {
        // Only the position is sent; whoever is subscribed to SelectionState acts on it.
        EventBus.getDefault().post(new SelectionState(position));
    }

    @Override
    public void attachLegacy(int size, Feed feed) {
        // Base binding first, then the dark-mode colours override it.
        super.attachLegacy(size, feed);
        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            itemView.setBackgroundResource(R.color.color_0f0f11);
            colorView.setBackgroundResource(R.color.color_1a1a1a);
            bindUser(feed);
            titleText.setBackgroundResource(R.color.color_1a1a1a);
            titleText.setTextColor(getContext().getResources().getColor(R.color.color_dcdcdc));
        }
        // Initial badge: hidden when the author is online or already followed, and shown when there
        // is no author.
        coverView.setShowFollow(feed.author == null || (!feed.author.online && !feed.author.followed));
        followBar.setFollowListener(new FollowButtonHolder.FollowChangedListener() {
            @Override
            public void onFollowChanged(boolean isFollow) {
                // The badge changes only while the cover is in follow state: following hides it
                // and unfollowing shows it again.
                if (coverView != null && coverView.isFollowState()) {
                    coverView.setShowFollow(!isFollow);
                    coverView.invalidate();
                }
            }
        });
        setTitleVisibility(size);
        setFollowMargin(size);
    }

    @Override
    public void openImmerse() {
        if (coverView != null) {
            coverView.setShowFollow(isShowFollow());
            coverView.invalidate();
        }
    }

    /**
     * A size of 0 shows the related-suggestion title; other sizes hide it.
     */
    public final void setTitleVisibility(int size) {
        if (titleText != null) {
            if (size == 0) {
                String related = ShareMaxApp.getInstance().getString(R.string.immerse_related_suggestion);
                titleText.setText(related);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    public final void setFollowMargin(int size) {
        if (followLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) followLayout.getLayoutParams();
            // A 45 dp top margin for size 0, otherwise 0; the follow layout must sit in a
            // RelativeLayout.
            layoutParams.topMargin = size == 0 ? DisplayUtils.dp2px(followLayout.getContext(), 45.0f) : 0;
            followLayout.setLayoutParams(layoutParams);
        }
    }
}
