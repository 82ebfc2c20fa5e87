/*
 * Maps each message type to a layout and holder class, and takes each item's type from item.type.
 * Some types share a layout and holder, such as 4096 and 4098, or 4113 and 4114. removeMessage
 * deletes a message by rank.
 */
package app.chat.adapter.message;

import com.brivotec.chat.R;

import app.ui.adapter.DelegateAdapter;
import app.chatroom.model.RoomPanelData;

import java.util.Iterator;

public class MsgAdapter extends DelegateAdapter<RoomPanelData, BaseMsgHolder> {
    public MsgAdapter() {
        register(4097, R.layout.item_chat_msg, BaseMsgHolder.class);
        register(4098, R.layout.item_chat_msg_tips, BaseMsgHolder.class);
        register(4096, R.layout.item_chat_msg_tips, BaseMsgHolder.class);
        register(4099, R.layout.item_chat_msg_greeting, BaseMsgHolder.class);
        register(4100, R.layout.item_chat_gift_msg, GiftMsgHolder.class);
        register(4101, R.layout.item_chat_lucky_num_msg, LuckyNumMsgHolder.class);
        register(4102, R.layout.item_chat_msg_action_tip, TextMessageHolder.class);
        register(4103, R.layout.item_chat_msg_image, ImageMsgHolder.class);
        register(4104, R.layout.item_chat_activities_msg, ActivitiesMsgHolder.class);
        register(4105, R.layout.item_chat_gift_msg, GiftMessageHolder.class);
        register(4112, R.layout.item_chat_wish_msg, WishMessageHolder.class);
        register(4113, R.layout.item_chat_msg_red_pocket, PocketMessageHolder.class);
        register(4114, R.layout.item_chat_msg_red_pocket, PocketMessageHolder.class);
        setTypeResolver(item -> item.type);
    }

    /**
     * Removes only the first message with the given rank and then refreshes the whole list. When
     * none matches, nothing changes and no notification is sent.
     */
    public void removeMessage(int rank) {
        Iterator<RoomPanelData> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            RoomPanelData message = iterator.next();
            if (message.rank == rank) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }
}
