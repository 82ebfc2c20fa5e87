/*
 * Video part of the immersive card. It stops opening the immersive activity, caps the cover at 85%
 * of the screen height, and applies dark-mode colours and ImmerseActionFactory when that mode is
 * on. ImmerseVideoViewHolder links itself in through setVideoViewHolder.
 */
package app.feed.immerse;

import android.content.Context;
import android.view.View;

import app.feed.video.VideoNewsHolder;
import app.feed.actions.ActionFactory;
import app.feed.actions.ImmerseActionFactory;
import app.config3.DynamicConfig;
import device.info.DimensionUtils;
import com.share.max.R;
import com.syvano.Feed;

/**
 * Video news holder
 */

public class ImmerseVideoNewsHolder extends VideoNewsHolder {

    /**
     * Static, so it is shared by all instances and computed once from the first screen height
     * seen; 0 means it is not yet computed.
     */
    public static int cachedCoverHeight = 0;

    @Override
    public void openImmerseActivity(View convertView) {
    }

    @Override
    public int getMaxCoverHeight(Context context) {
        // The context argument is unused, and the height comes from itemView. Example: a 2000 px
        // screen height gives 1700.
        if (cachedCoverHeight == 0) {
            cachedCoverHeight = (int) (DimensionUtils.getScreenHeight(itemView.getContext()) * 0.85f);
        }
        return cachedCoverHeight;
    }

    /**
     * Called from the ImmerseVideoViewHolder constructor so that the base mViewHolder refers to
     * that card.
     */
    public void setVideoViewHolder(ImmerseVideoViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    @Override
    public void bindData(Feed data, int position) {
        // The base binding sets up the title first, then dark mode recolours it.
        super.bindData(data, position);
        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_c1c1c1));
        }
    }

    @Override
    public void bindView(View convertView) {
        super.bindView(convertView);

        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            // Each view is styled only when present.
            if (moreButton != null) {
                moreButton.setImageResource(R.drawable.ic_immerse_feed_more);
            }
            if (infoText != null) {
                infoText.setTextColor(convertView.getContext().getResources().getColor(R.color.color_c1c1c1));
            }
        }
    }

    @Override
    public ActionFactory createActionFactory(Context context) {
        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            return new ImmerseActionFactory(context);
        } else {
            return super.createActionFactory(context);
        }
    }
}
