/*
 * Binds a plain text message whose content fills the row width.
 */
package chat.message.holder;

import android.view.View;

import com.brivotec.p2p.message.R;

import e.u.d0.message.Message2;

public class ContentMessageHolder extends BaseMessageHolder {
    public ContentMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void attachItem(Message2 item, int pos) {
        super.attachItem(item, pos);
        this.contentView.setText(item.content);
        // Reassigned on every bind, which overrides the base default of the text view.
        this.maskView = this.findView(R.id.fl_chat_content);
    }

    @Override
    public boolean isContentFullWidth() {
        return true;
    }
}
