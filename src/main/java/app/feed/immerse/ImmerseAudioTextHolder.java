/*
 * Text part of the immersive audio card: content taps do nothing, the caption is never truncated,
 * and in immersive dark mode the title is recoloured after the base binding.
 */
package app.feed.immerse;

import android.view.View;

import app.feed.download.NewsFeedHolder;
import app.config3.DynamicConfig;
import com.share.max.R;
import com.syvano.Feed;

public class ImmerseAudioTextHolder extends NewsFeedHolder {

    @Override
    public void clickContentView(View convertView, final Feed entity, int position) {
    }

    @Override
    public void bindData(Feed data, int position) {
        // Set before super.bindData so the caption built there already uses the unlimited length.
        this.setWordLimit(DETAIL_WORD_LIMIT);
        super.bindData(data, position);

        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_c1c1c1));
        }
    }
}
