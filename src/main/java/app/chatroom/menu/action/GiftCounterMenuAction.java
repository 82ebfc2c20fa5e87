/*
 * Starts or resets the gift counter for a room from the bottom menu.
 */
package app.chatroom.menu.action;

import android.widget.Toast;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.giftcounter.GiftCounterModeDialog;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chatroom.menu.MenuItem;
import gift.counter.GiftCounterPresenter;

/**
 * 礼物计数器
 */
public final class GiftCounterMenuAction implements MenuItem.OnMenuClick {
    public final GiftCounterPresenter pkHelper = new GiftCounterPresenter();

    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        // A running PK blocks the counter, so only a toast is shown.
        if (chatRoom.isPlaying) {
            Toast.makeText(dialog.getActivity(), R.string.not_work_in_pking, Toast.LENGTH_SHORT).show();
            return;
        }

        // isRecording means a count is already in progress, so the click resets it rather than
        // opening the mode picker.
        if (chatRoom.isRecording) {
            pkHelper.resetCounter(chatRoom.roomId);
        } else {
            GiftCounterModeDialog.show(dialog.getActivity(), chatRoom.roomId);
        }
    }
}
