package app.chatroom.menu.action;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.menu.MenuItem;

/**
 * 清空聊天记录
 */
public final class ClearMessagesMenuAction implements MenuItem.OnMenuClick {
    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        // Clears the open room's message list; the room and dialog arguments are not used.
        ChatRoomView roomView = FloatWindowManager.getInstance().getRoomView();
        if (roomView != null && roomView.getMsgViewHelper().commentAdapter != null) {
            roomView.getMsgViewHelper().commentAdapter.clearAll();
        }
    }
}
