/*
 * Passes room PK battle messages straight to the view, which interprets the event and payload
 * itself.
 */
package app.chatroom.message.handler;

import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

public final class RoomBattleHandler implements MessageHandler<ChatRoomInterfaceView> {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        if (chatRoomInterfaceView != null) {
            // The whole message is forwarded unparsed, so all six room_pk events share this one
            // call.
            chatRoomInterfaceView.onUpdateRoomBattle(chatMessage);
        }
    }
}
