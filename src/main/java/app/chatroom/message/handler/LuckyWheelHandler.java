/*
 * Parses the whole payload with the roulette parser and forwards it to the view with the event
 * name. All three roulette events share this handler, so the view branches on the event.
 */
package app.chatroom.message.handler;

import app.chat.json.RouletteParser;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import org.json.JSONObject;

public class LuckyWheelHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        RouletteParser rouletteParser = RouletteParser.getInstance();
        chatRoomInterfaceView.onLuckyWheel(chatMessage.getEvent(), rouletteParser.parse(payload));
    }
}
