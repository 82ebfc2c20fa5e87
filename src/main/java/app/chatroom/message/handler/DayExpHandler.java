/*
 * Forwards a room's daily experience value from the payload's group_info object to the chat room
 * view.
 */
package app.chatroom.message.handler;

import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class DayExpHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        JSONObject groupInfoJSON = payload.optJSONObject("group_info");
        if (groupInfoJSON == null) {
            return;
        }
        // optInt gives 0 when day_exp is missing, so a group_info without the field still reports
        // an update of 0.
        chatRoomInterfaceView.onExpUpdate(groupInfoJSON.optInt("day_exp"));
    }
}
