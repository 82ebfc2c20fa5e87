/*
 * Opens the red-packet creation dialog for the room currently shown in the floating window,
 * logging the click first.
 */
package app.chatroom.menu.action;

import com.brivotec.chat.chatroom.dialog.drasafen.DrasaFenCreateDialog;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chat.analytics.EventTracker;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.menu.MenuItem;

/*
 * 红包
 */
public final class DrasaFenMenuAction implements MenuItem.OnMenuClick {
    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        FloatWindowManager manager = FloatWindowManager.getInstance();
        ChatRoomView roomView = manager.getRoomView();
        // Both the room view and the activity that hosts its dialogs are needed to open the
        // dialog, so the click is dropped without tracking when either is absent.
        if (roomView == null || roomView.getShowDialogActivity() == null) {
            return;
        }

        EventTracker.clickDrasaFen(roomView.getRoomId(), roomView.getRoomUserType());
        DrasaFenCreateDialog.launcher.open(roomView.getShowDialogActivity(), roomView.getRoomId());
    }
}
