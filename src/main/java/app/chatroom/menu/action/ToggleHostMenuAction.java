/*
 * Flips the room's isTop flag, saves the room through the settings presenter and records the new
 * state, tagging the actor as "owner" or "host" by whether the dialog reports the room owner.
 */
package app.chatroom.menu.action;

import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chat.analytics.EventTracker;
import app.chat.room.setting.RoomSettingPresenter;
import app.chatroom.menu.MenuItem;

public final class ToggleHostMenuAction implements MenuItem.OnMenuClick {
    public final RoomSettingPresenter roomOperator = new RoomSettingPresenter();

    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        chatRoom.isTop = !chatRoom.isTop;
        roomOperator.updateRoom(null, chatRoom);
        EventTracker.switchLuckyNumber(chatRoom.isTop, chatRoom.roomId, dialog.isRoomOwner() ? "owner" : "host");
    }
}
