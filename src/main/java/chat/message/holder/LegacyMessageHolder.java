/*
 * Row for an older message type. Long click is replaced by a listener that does nothing and
 * returns false, and a tap only calls LegacyRouter.route().
 */
package chat.message.holder;

import android.view.View;

import app.chat.support.LegacyRouter;

@Deprecated
public class LegacyMessageHolder extends BaseMessageHolder {

    public LegacyMessageHolder(View itemView) {
        super(itemView);
        itemView.setOnLongClickListener(v -> false);
        itemView.setOnClickListener(v -> onItemClick());
    }

    public void onItemClick() {
        LegacyRouter.route();
    }

}
