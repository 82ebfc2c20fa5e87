/*
 * Converts the payload's rocket object into a treasure box and hands it to the view's prize-box
 * callback.
 */
package app.chatroom.message.handler;

import app.chatroom.model.TreasureBox;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class RocketPrizeHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        // The rocket object may be null when the key is absent, and it is passed to fromJson as
        // is.
        TreasureBox prizeBox = TreasureBox.fromJson(payload.optJSONObject("rocket"));
        chatRoomInterfaceView.onPrizeBox(prizeBox);
    }
}
