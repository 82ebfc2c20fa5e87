/*
 * Chat row that embeds a wish card: it wraps the view_wish_item subview in a WishViewHolder and,
 * on each bind, passes it the item's wish, marks the source as "room" and then refreshes its
 * buttons.
 */
package app.chat.adapter.message;

import android.view.View;

import com.brivotec.chat.R;

import app.chatroom.model.RoomPanelData;
import app.wish.WishViewHolder;

public class WishMessageHolder extends BaseMsgHolder {
    public WishViewHolder wishView;

    public WishMessageHolder(View itemView) {
        super(itemView);
        wishView = new WishViewHolder(itemView.findViewById(R.id.view_wish_item));
    }

    @Override
    public void attachItem(RoomPanelData data, int position) {
        super.attachItem(data, position);
        wishView.attachItem(data.wish, position);
        wishView.setSource("room");
        wishView.refreshButtons();
    }
}
