/*
 * Gift message row that, when the item carries a gift bundle, shows the gift name in a formatted
 * line, loads its icon with Glide and hides the count; otherwise it leaves the views unchanged.
 */
package app.chat.adapter.message;

import android.view.View;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;

import app.chatroom.model.RoomPanelData;

public class GiftMessageHolder extends GiftMsgHolder {

    public GiftMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindGiftText(RoomPanelData data) {
        if (data.giftBundle != null) {
            contentText.setText(String.format(context.getString(R.string.get_xx_gift), data.giftBundle.getName()));
            Glide.with(giftImage).load(data.giftBundle.getIcon()).into(giftImage);
            giftCount.setVisibility(View.INVISIBLE);
        }
    }
}
