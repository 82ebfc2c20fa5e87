/*
 * Parses the payload's user and reports the guardian change to the view, passing the event string
 * along so the view can tell which event caused it.
 */
package app.chatroom.message.handler;

import app.chat.json.UserParser;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatUser;

import org.json.JSONObject;

public class GuarderUpdateHandler implements MessageHandler {
    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }
        JSONObject userJSON = payload.optJSONObject("user");
        ChatUser user = UserParser.getInstance().parse(userJSON);
        chatRoomInterfaceView.onGuarderUpdate(chatMessage.getEvent(), user);
    }
}
