/*
 * Action part used by immersive audio cards. In immersive dark mode it swaps the more-button icon,
 * recolours the info text after the base binding, and builds actions with ImmerseActionFactory.
 * Otherwise the inherited factory is used.
 */
package app.feed.immerse;

import android.content.Context;
import android.view.View;

import app.feed.download.WhatsAppShareHolder;
import app.feed.actions.ActionFactory;
import app.feed.actions.ImmerseActionFactory;
import app.config3.DynamicConfig;
import com.share.max.R;

public class ImmerseNewsHolder extends WhatsAppShareHolder {
    @Override
    public void bindView(View convertView) {
        super.bindView(convertView);
        if (DynamicConfig.getInstance().isImmerseDarkMode()) {
            // Each view is styled only when the layout provides it.
            if (moreButton != null) {
                moreButton.setImageResource(R.drawable.ic_immerse_feed_more);
            }
            if (infoText != null) {
                infoText.setTextColor(infoText.getResources().getColor(R.color.color_c1c1c1));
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
