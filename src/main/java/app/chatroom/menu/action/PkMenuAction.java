/*
 * Starts or stops an in-room PK from the bottom menu. The checks run in order: a gift count in
 * progress blocks PK with a toast, a running PK offers a stop confirmation that ends the battle
 * through the presenter, and otherwise the time picker opens if the dialog allows it.
 */
package app.chatroom.menu.action;

import android.view.View;
import android.widget.Toast;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.InnerBattleTimePicker;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.chat.analytics.EventTracker;
import app.chatroom.menu.MenuItem;
import chatroom.battle.dialog.ChatInnerBattlePresenter;
import chatroom.battle.dialog.StopPkTipsDialog;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

/**
 * 房间内pk
 */
public final class PkMenuAction implements MenuItem.OnMenuClick {
    public final ChatInnerBattlePresenter battleManager = new ChatInnerBattlePresenter();

    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        //礼物计数中，禁用pk
        if (chatRoom.isRecording) {
            Toast.makeText(dialog.getActivity(), R.string.not_work_in_gift_counting, Toast.LENGTH_SHORT).show();
            return;
        }

        // Tracking comes after the gift-count check, so blocked clicks are not counted.
        EventTracker.clickPkBtn(chatRoom.roomId);

        //此时正在PK中,弹出取消PK的提示
        if (chatRoom.isPlaying) {
            showWaitingDialog(dialog, chatRoom);
            return;
        }

        // When canShow is false the picker stays closed and a long toast says PK is disabled.
        if (dialog.canShow()) {
            InnerBattleTimePicker.show(dialog.getActivity(), chatRoom.roomId);
        } else {
            ToastUtils.showLong(AppContextHolder.getContext(), R.string.disable_pk);
        }
    }

    public final void showWaitingDialog(BottomMenuDialog dialog, final ChatRoom chatRoom) {
        StopPkTipsDialog.show(dialog.getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //用户取消PK
                EventTracker.endPk("user_cancel");
                battleManager.endBattle(chatRoom.roomId, null);
            }
        });
    }
}
