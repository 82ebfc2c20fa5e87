/*
 * Parses the payload's group_info object into a ChatRoom and pushes it to the view as the new room
 * info.
 */
package app.chatroom.message.handler;

import app.chat.json.ChatRoomParser;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatRoom;

import org.json.JSONObject;

public class GroupInfoHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        JSONObject groupInfo = payload.optJSONObject("group_info");
        // group_info is passed to the parser as returned by optJSONObject, which is null when the
        // key is absent.
        ChatRoom room = ChatRoomParser.getInstance().parse(groupInfo);
        chatRoomInterfaceView.onUpdateRoomInfo(room);
    }
}
