/*
 * Flips the room's isHot flag, saves the room and records the new seat mode; the toggle is refused
 * with a toast while a PK is running.
 */
package app.chatroom.menu.action;

import android.widget.Toast;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chat.analytics.EventTracker;
import app.chat.room.setting.RoomSettingPresenter;
import app.chatroom.menu.MenuItem;

public final class ToggleOptionMenuAction implements MenuItem.OnMenuClick {
    public final RoomSettingPresenter roomOperator = new RoomSettingPresenter();

    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        if (chatRoom.isPlaying) {
            Toast.makeText(dialog.getActivity(), R.string.not_work_in_pking, Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is changed in place before updateRoom, so the new value is the one saved and
        // tracked.
        chatRoom.isHot = !chatRoom.isHot;
        roomOperator.updateRoom(null, chatRoom);
        EventTracker.switchSeatMode(chatRoom.isHot, chatRoom.roomId);
    }
}
