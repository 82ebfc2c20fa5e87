/*
 * Image card for the immersive list, built from ImageCardHolder with an ImmerseImageNewsHolder
 * action part and the given text part. Tap and immerse-opening hooks are empty. attachLegacy runs
 * the base binding, applies dark-mode colours and rebinds the user when that mode is on, then sets
 * the divider title and follow margin from size.
 */
package app.feed.immerse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import feed.news.ImageCardHolder;
import feed.news.NewsCardHolder;
import app.core.ui.DisplayUtils;
import app.config3.DynamicConfig;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

/**
 * Feed View Holder
 */
public class ImmerseImageViewHolder extends ImageCardHolder {
    public TextView titleText;
    public View colorView;
    public View followLayout;

    public ImmerseImageViewHolder(View itemView, NewsCardHolder newsCardHolder) {
        super(itemView, new ImmerseImageNewsHolder(), newsCardHolder);

        titleText = (TextView) findView(R.id.title_text_divider);
        colorView = findView(R.id.color_view);
        followLayout = findView(com.brivotec.iap.R.id.rl_author_follow_layout);
    }

    @Override
    public int computeMaxCoverHeight() {
        // Integer.MAX_VALUE works as the cover height cap here, so any cover height is within it.
        return Integer.MAX_VALUE;
    }

    public void onItemClick(View view, int position) {
    }

    @Override
    public void openImmerse() {
    }

    @Override
    public void attachLegacy(int size, Feed feed) {
        // Base binding runs first, so the dark-mode colours below replace its styling.
        super.attachLegacy(size, feed);
        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            itemView.setBackgroundResource(R.color.color_0f0f11);
            colorView.setBackgroundResource(R.color.color_1a1a1a);
            bindUser(feed);
            titleText.setBackgroundResource(R.color.color_1a1a1a);
            titleText.setTextColor(getContext().getResources().getColor(R.color.color_dcdcdc));
        }
        setTitleVisibility(size);
        setFollowMargin(size);
    }

    /**
     * A size of 0 shows the related-suggestion title; any other size hides it.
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
            // A 45 dp top margin only when size is 0; the cast requires a RelativeLayout parent.
            layoutParams.topMargin = size == 0 ? DisplayUtils.dp2px(followLayout.getContext(), 45.0f) : 0;
            followLayout.setLayoutParams(layoutParams);
        }
    }
}
