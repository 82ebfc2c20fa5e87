/*
 * Shows only the message text, with long click disabled.
 */
package chat.message.holder;

import android.view.View;

import e.u.d0.message.Message2;

public class SimpleTextMessageHolder extends BaseMessageHolder {
    public SimpleTextMessageHolder(View itemView) {
        super(itemView);
        itemView.setOnLongClickListener(v -> false);
    }

    @Override
    public void attachItem(Message2 item, int pos) {
        // super.attachItem is not called, so item, position, avatar, time and status stay unbound.
        contentView.setText(item.content);
    }
}
