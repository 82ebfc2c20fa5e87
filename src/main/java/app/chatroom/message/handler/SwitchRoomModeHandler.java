/*
 * Handles switch_room_mode by collecting the room id, the list of player ids, and whether the
 * status is "playing", then passing them to the view's switchRoomMode.
 */
package app.chatroom.message.handler;

import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchRoomModeHandler implements MessageHandler<ChatRoomInterfaceView> {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payloadObject = chatMessage.getPayload();
        if (payloadObject == null) {
            return;
        }

        if (chatRoomInterfaceView == null) {
            return;
        }

        // Any other event is ignored, so the handler acts only for its own key.
        if (!"switch_room_mode".equals(chatMessage.getEvent())) {
            return;
        }

        String status = payloadObject.optString("status");
        // The room id comes from the message itself, not from the payload.
        String roomId = chatMessage.getRoomId();
        List<String> userIds = new ArrayList<>();
        JSONArray players = payloadObject.optJSONArray("players_for_client");

        if (players != null) {
            for (int i = 0; i < players.length(); i++) {
                // Entries are read as ints and turned into strings. For example, [12, 34] becomes
                // ["12", "34"]. An entry that is not a number becomes "0" through optInt.
                userIds.add(String.valueOf(players.optInt(i)));
            }
        }

        // The flag is true only when status is exactly "playing". A missing status gives an empty
        // string and therefore false.
        chatRoomInterfaceView.switchRoomMode(roomId, userIds, "playing".equals(status));
    }
}
