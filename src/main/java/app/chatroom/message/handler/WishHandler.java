/*
 * Parses the payload's user and wish objects and passes both to the view's onGotWish. The
 * dispatcher routes broadcast_wish here.
 */
package app.chatroom.message.handler;

import app.chat.json.UserParser;
import app.chat.json.WishParser;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatUser;

import org.json.JSONObject;

public class WishHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        JSONObject userJSON = payload.optJSONObject("user");
        ChatUser user = UserParser.getInstance().parse(userJSON);
        JSONObject wishObject = payload.optJSONObject("wish");

        // The wish object may be null when the key is absent, and it is handed to the wish parser
        // unchanged.
        chatRoomInterfaceView.onGotWish(user, WishParser.getInstance().parseWishObject(wishObject));
    }
}
