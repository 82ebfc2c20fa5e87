/*
 * Contract for a handler that applies one chat message to a chat room view; the view type is
 * bounded by ChatRoomInterfaceView.
 */
package app.chatroom.message.handler;

import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

public interface MessageHandler<T extends ChatRoomInterfaceView> {

    void handle(T chatRoomInterfaceView, ChatMessage chatMessage);
}
