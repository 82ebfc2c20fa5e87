/*
 * Audio card for the immersive list, combining FeedDetailHolder with an ImmerseNewsHolder action
 * part and the given text part. attachLegacy first runs the base binding. In immersive dark mode
 * it then recolours the card, divider and title and rebinds the user. Finally it sets the divider
 * title and the follow-bar margin from size.
 */
package app.feed.immerse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.download.FeedDetailHolder;
import app.core.ui.DisplayUtils;
import app.config3.DynamicConfig;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

public class ImmerseAudioViewHolder extends FeedDetailHolder {
    public TextView titleText;
    public View colorView;
    public View followLayout;

    public ImmerseAudioViewHolder(View itemView, ImmerseAudioTextHolder mTextHolder) {
        super(itemView, new ImmerseNewsHolder(), mTextHolder);
        titleText = (TextView) findView(R.id.title_text_divider);
        colorView = findView(R.id.color_view);
        // The follow layout id comes from a different R class than the other two views.
        followLayout = findView(com.brivotec.iap.R.id.rl_author_follow_layout);
    }

    @Override
    public void openImmerse() {
    }


    @Override
    public void attachLegacy(int size, Feed feed) {
        // Base binding runs first, so the dark-mode colours below override whatever it set.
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
     * Only a size of 0 shows the divider title, with the related-suggestion string; any other size
     * hides it.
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
            // A 45 dp top margin when size is 0, otherwise 0. The cast requires the follow layout
            // to sit in a RelativeLayout.
            layoutParams.topMargin = size == 0 ? DisplayUtils.dp2px(followLayout.getContext(), 45.0f) : 0;
            followLayout.setLayoutParams(layoutParams);
        }
    }
}
