/*
 * Action bar for immersive image cards. In immersive dark mode it swaps the more-button icon,
 * recolours the info text after the base binding, and builds actions with ImmerseActionFactory.
 * Otherwise the base factory is used.
 */
package app.feed.immerse;

import android.content.Context;
import android.view.View;

import app.feed.card.FeedActionHolder;
import app.feed.actions.ActionFactory;
import app.feed.actions.ImmerseActionFactory;
import app.config3.DynamicConfig;
import com.share.max.R;

public class ImmerseImageNewsHolder extends FeedActionHolder {
    @Override
    public void bindView(View convertView) {
        super.bindView(convertView);

        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            // Either view may be null, and each is styled only when present.
            if (moreButton != null) {
                moreButton.setImageResource(R.drawable.ic_immerse_feed_more);
            }
            if (infoText != null) {
                infoText.setTextColor(convertView.getResources().getColor(R.color.color_c1c1c1));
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
