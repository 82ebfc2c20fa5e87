/*
 * Text part of the immersive image card: content taps are ignored, and in immersive dark mode the
 * title is recoloured after the base binding.
 */
package app.feed.immerse;

import android.view.View;

import feed.news.NewsCardHolder;
import app.config3.DynamicConfig;
import com.share.max.R;
import com.syvano.Feed;

public class ImmerseImageItem extends NewsCardHolder {

    @Override
    public void clickContentView(View convertView, Feed entity, int position) {
    }

    @Override
    public void bindData(Feed data, int position) {
        super.bindData(data, position);
        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_c1c1c1));
        }
    }
}
