/*
 * Builds a gift from the flat fields of a system-gift message and hands it to the view together
 * with the record id for that grant.
 */
package app.chatroom.message.handler;

import app.gift.model.GiftInfo;
import app.gift.model.Label;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class GiftBySysHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        // optInt and optString yield 0 or an empty string for missing keys, so a sparse payload
        // still produces a gift object.
        GiftInfo gift = new GiftInfo(payload.optInt("gift_id"));
        gift.setComboCount(payload.optInt("gift_count"));
        gift.withIcon(payload.optString("gift_image_url"));
        // The gift_url value is wrapped in a Label and set as the gift's effect.
        gift.withEffect(new Label(payload.optString("gift_url")));
        String recordId = payload.optString("gift_by_sys_record_id");
        if (chatRoomInterfaceView != null) {
            chatRoomInterfaceView.onRewardGift(gift, recordId);
        }
    }
}
