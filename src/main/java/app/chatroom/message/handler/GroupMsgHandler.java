/*
 * Shows chat-room text messages. The payload and event are parsed into panel data, then routed by
 * event: mic emojis, bullet comments, or ordinary messages. The dispatcher also sends unmapped
 * messages of kind "text" here.
 */
package app.chatroom.message.handler;

import app.chat.room.util.ChatMessageParser;
import app.chatroom.model.RoomPanelData;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class GroupMsgHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        // Missing payload, missing view, or a payload the parser turns into null all end the call
        // before anything is shown.
        if (chatMessage.getPayload() == null) {
            return;
        }

        if (chatRoomInterfaceView == null) {
            return;
        }

        JSONObject payload = chatMessage.getPayload();
        String event = chatMessage.getEvent();
        RoomPanelData msgData = ChatMessageParser.parseChatMessage(payload, event);

        if (msgData == null) {
            return;
        }

        showGroupMessage(chatRoomInterfaceView, chatMessage, msgData);
    }


    /**
     * The second argument of onNewMessage is true only for emoji_on_mic. Bullet comments go to the
     * danmaku channel instead. Every other event, including ones reached through the text
     * fallback, takes the default branch.
     */
    public void showGroupMessage(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage, RoomPanelData messageData) {
        String event = chatMessage.getEvent();
        switch (event) {
            case "emoji_on_mic":
                chatRoomInterfaceView.onNewMessage(messageData, true);
                break;

            case "group_msg_bullet_comments":
                chatRoomInterfaceView.onNewDanmakuMessage(messageData);
                break;

            default:
                chatRoomInterfaceView.onNewMessage(messageData, false);
                break;
        }
    }
}
