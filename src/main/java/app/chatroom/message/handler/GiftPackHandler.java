/*
 * Handles the two red-packet events. Both first parse the payload's user object into a ChatUser. A
 * send stores the packet id on that user, and a receive stores the received coin amount, before
 * the view is told. The event string picks the branch, so one instance can serve both dispatcher
 * keys.
 */
package app.chatroom.message.handler;

import app.chat.json.UserParser;
import app.message.model.ChatMessage;
import app.drasafen.rules.DrasaFenUserKt;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatUser;

public final class GiftPackHandler implements MessageHandler<ChatRoomInterfaceView> {
    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        if (chatMessage != null) {
            ChatUser sender = UserParser.getInstance().parse(chatMessage.getPayload().optJSONObject("user"));
            String event = chatMessage.getEvent();

            if (event != null) {
                // Each case confirms the exact event string with equals before acting, so only
                // gift_pack_receive or gift_pack_send runs its branch, and any other event does
                // nothing.
                switch (event.hashCode()) {
                    case -1473592980: {
                        if (event.equals("gift_pack_receive")) {
                            ChatUser receiver = UserParser.getInstance().parse(chatMessage.getPayload().optJSONObject("gift_pack_sender"));
                            // The coin amount is written onto the user parsed from the user key,
                            // and both users are then passed to the view.
                            DrasaFenUserKt.setDrasaFenCoin(sender, chatMessage.getPayload().optInt("gift_pack_receive_coin"));

                            if (chatRoomInterfaceView != null) {
                                chatRoomInterfaceView.onDrasaFenReceive(sender, receiver);
                            }
                        }

                        break;
                    }
                    case 1324758431: {
                        if (event.equals("gift_pack_send")) {
                            // The packet id is stored on the sender before the view reads it in
                            // onDrasaFenSend.
                            DrasaFenUserKt.setDrasaFenId(sender, chatMessage.getPayload().optInt("gift_pack_id"));

                            if (chatRoomInterfaceView != null) {
                                chatRoomInterfaceView.onDrasaFenSend(sender);
                            }
                        }

                        break;
                    }
                }
            }
        }
    }
}
