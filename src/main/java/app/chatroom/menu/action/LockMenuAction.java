/*
 * Toggles a room's lock from the bottom menu: a blocked room has its passcode removed, while an
 * unlocked one is locked either through the passcode dialog for auto-match rooms or through a tips
 * dialog whose OK button opens the lock-plan screen. Each path records an analytics event before
 * acting.
 */
package app.chatroom.menu.action;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.lock.RoomPasscodeDialog;
import com.brivotec.chat.chatroom.lock.LockPlanActivity;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chat.analytics.EventTracker;
import app.chat.room.setting.RoomSettingPresenter;
import app.chatroom.menu.MenuItem;
import e.u.n.f.o.lock.LockRoomTipsDialog;

/**
 * 包房设置
 */
public final class LockMenuAction implements MenuItem.OnMenuClick {
    public final RoomSettingPresenter lockHelper = new RoomSettingPresenter();

    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        // Unlocking asks for no confirmation; the passcode is removed as soon as the entry is
        // tapped.
        if (chatRoom.isBlocked) {
            EventTracker.clickToUnlockRoom(chatRoom.roomId);
            lockHelper.removePasscode(chatRoom.roomId);
        } else {
            handleLockClick(chatRoom, dialog.getActivity());
        }
    }

    public final void handleLockClick(ChatRoom room, FragmentActivity activity) {

        EventTracker.clickToLockRoom(room.roomId);

        // Auto-match rooms skip the lock plan and go straight to passcode entry.
        if (room.isAutoMatch) {
            RoomPasscodeDialog.show(activity, 0, room);
        } else {
            showLockPlanDialog(room, activity);
        }
    }

    public final void showLockPlanDialog(ChatRoom room, FragmentActivity activity) {
        LockRoomTipsDialog.show(activity, 0, new LockPlanClickListener(room));
    }

    public static final class LockPlanClickListener implements View.OnClickListener {
        public final ChatRoom room;

        public LockPlanClickListener(ChatRoom room) {
            this.room = room;
        }

        @Override
        public void onClick(final View view) {
            // Only the OK button continues to the lock-plan screen; a click on any other view is
            // ignored.
            if (view.getId() != R.id.btn_tips_ok) {
                return;
            }

            LockPlanActivity.start(view.getContext(), room.roomId, room.getAgeDays());
        }
    }


}
