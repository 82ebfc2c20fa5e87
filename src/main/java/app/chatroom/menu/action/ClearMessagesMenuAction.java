package app.chatroom.menu.action;

import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chatroom.menu.MenuItem;
import app.core.chat.room.message.ChatRoomMsgOperator;

/**
 * 清空聊天记录
 */
public final class ClearMessagesMenuAction implements MenuItem.OnMenuClick {
    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        // Clears the shared message list; the room and dialog arguments are not used.
        ChatRoomMsgOperator.get().getApi().clearMessages();
    }
}
