/*
 * Parses the sender and receiver users from a friendship message and, only when both parse to
 * non-null users, tells the view that they became friends.
 */
package app.chatroom.message.handler;

import app.chat.json.UserParser;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatUser;

import org.json.JSONObject;

public class NewFriendshipHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        JSONObject senderJSON = payload.optJSONObject("sender");
        ChatUser sender = UserParser.getInstance().parse(senderJSON);
        JSONObject receiverJSON = payload.optJSONObject("receiver");
        ChatUser receiver = UserParser.getInstance().parse(receiverJSON);
        // Both users are required. If either is missing, the view is not told about a half-formed
        // friendship.
        if (sender == null || receiver == null) {
            return;
        }

        dispatchNewFriendship(chatRoomInterfaceView, chatMessage, sender, receiver);
    }

    /**
     * Only the new_friendship event reaches the view. Any other event that arrives here is
     * ignored, so mapping extra events to this handler has no effect until a case is added.
     */
    public void dispatchNewFriendship(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage, ChatUser sender, ChatUser receiver) {
        switch (chatMessage.getEvent()) {
            case "new_friendship":
                chatRoomInterfaceView.onMakeFriends(sender, receiver);
                break;

            default:
                break;
        }
    }
}
