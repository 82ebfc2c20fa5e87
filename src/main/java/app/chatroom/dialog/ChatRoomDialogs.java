/*
 * Opens the room's pop-up dialogs and panels on the activity from getShowDialogActivity, and does
 * nothing when that activity is null. The block-users dialog and the emoji panel are kept in
 * fields, so dismissAll can close them and a second block dialog is not stacked on a showing one.
 * The other dialogs are handed to DialogUtils or shown straight from an AlertDialog.Builder and
 * are not tracked afterwards.
 */
package app.chatroom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.block.ChatChatBlockUsersDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.panel.ViewPagerPanelDialog;
import com.brivotec.chat.chatroom.panel.emoji.EmojiPanelDialog;
import com.brivotec.domain.ChatUser;

import app.chat.analytics.EventTracker;
import app.chatroom.base.RoomSection;
import app.chatroom.dialog2.CommonTipsDialog;
import app.chatroom.dialog2.ExitChatRoomDialog;
import app.chatroom.gamedialogs.DailyCoinDialog;
import app.chatroom.gamedialogs.TrialCoinDialog;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.service.RoomApiHolder;
import app.util2.DialogUtils;
import e.u.ui.CollectionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ChatRoomDialogs extends RoomSection {
    public Dialog blockDialog;
    public ViewPagerPanelDialog emojiPanel;


    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
    }

    /**
     * isFragmentAdded keeps this from dismissing a panel that was never shown or is no longer
     * attached.
     */
    public void dismissEmojiPanel() {
        if (isFragmentAdded(this.emojiPanel)) {
            this.emojiPanel.dismiss();
        }
    }

    /**
     * Closes only the emoji panel and the block dialog; other dialogs opened here are not tracked.
     */
    public void dismissAll() {
        dismissEmojiPanel();
        if (this.blockDialog != null && this.blockDialog.isShowing()) {
            this.blockDialog.dismiss();
        }
    }

    public void showApplyHostDialog() {
        ChatRoomActivity activity = this.getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.apply_to_host_tips);
            // On confirm a loading overlay is shown and then removed when fetchRoomInfo answers,
            // whatever its result code.
            builder.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FloatWindowManager.getInstance().showLoading();
                    RoomApiHolder.getInstance().getApi().fetchRoomInfo("alert", (code, message) -> {
                        FloatWindowManager.getInstance().dismissLoading();
                    });
                }
            });
            builder.setNegativeButton(17039360, null);
            builder.create().show();
        }
    }

    public void showBackGameCoinTips(ChatUser meChatUser, final ChatUser giftSender, List<String> guestUserIds) {
        // Nothing happens for a null or empty guest list or a null user. The tip shows only when
        // the current user's id is in the guest list and the sender is a different user, e.g.
        // guests [a, b] with current user b show it for sender a but not for sender b.
        if (!CollectionUtils.isEmpty(guestUserIds) && meChatUser != null && giftSender != null) {
            boolean isMe = false;
            Iterator<String> iterator = guestUserIds.iterator();

            while (iterator.hasNext()) {
                String id;
                id = iterator.next();
                if (meChatUser.id.equals(id)) {
                    isMe = true;
                    break;
                }
            }

            if (isMe && !meChatUser.equals(giftSender)) {
                Activity activity = this.getChatRoomView().getShowDialogActivity();
                if (activity != null) {
                    String tips = String.format(Locale.US, activity.getString(R.string.back_game_coin_tips), giftSender.nickname);
                    DialogUtils.showDialog(new CommonTipsDialog(activity, tips));
                }
            }
        }
    }

    /**
     * Each call creates a new panel and overwrites the field, so dismissEmojiPanel reaches only
     * the latest one.
     */
    public void showEmojiPanel() {
        FragmentActivity activity = this.getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            this.emojiPanel = new EmojiPanelDialog();
            this.emojiPanel.show(activity.getSupportFragmentManager(), "emoji");
        }
    }

    /**
     * Offers minimize, which is tracked and then checks the floating-window permission, or close,
     * which closes the room; nothing shows while the activity is finishing.
     */
    public void showInviteDialog() {
        ChatRoomActivity activity = this.getChatRoomView().getShowDialogActivity();
        if (activity != null && !activity.isFinishing()) {
            ExitChatRoomDialog dialog = new ExitChatRoomDialog(activity);
            dialog.setListener(new ExitChatRoomDialog.ExitListener() {
                @Override
                public void onMinimize() {
                    EventTracker.chatroomMinimum(ChatRoomDialogs.this.getChatRoomView().getRoomId());
                    activity.checkFloatPermission();
                }

                @Override
                public void onClose() {
                    activity.closeRoom();
                }
            });
            DialogUtils.showDialog(dialog);
        }
    }

    /**
     * Trial coins take precedence: with trialCount 5 and dailyCount 10 only the trial dialog for 5
     * shows. The daily dialog, the only user of ratio, shows when trialCount is 0 or less; with
     * both counts at 0 or less nothing shows.
     */
    public void showRewardTips(int trialCount, int dailyCount, int ratio) {
        ChatRoomActivity activity = this.getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            if (trialCount > 0) {
                TrialCoinDialog dialog = new TrialCoinDialog(activity);
                dialog.setCoinCount(trialCount);
                DialogUtils.showDialog(dialog);
            } else if (dailyCount > 0) {
                DailyCoinDialog dialog = new DailyCoinDialog(activity);
                dialog.setCoinCount(dailyCount);
                dialog.setFamilyRewardMultiplier(ratio);
                DialogUtils.showDialog(dialog);
            }

        }
    }

    /**
     * Cancel just closes the dialog; confirm calls the listener with a null view, so the listener
     * cannot rely on its argument.
     */
    public void showLeaveDialog(final View.OnClickListener onConfirmClickListener) {
        ChatRoomActivity activity = this.getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.leave_chat_open_push);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onConfirmClickListener != null) {
                        onConfirmClickListener.onClick(null);
                    }

                }
            });
            builder.create().show();
        }
    }

    /**
     * While a block dialog is showing further calls do nothing; once it is gone each call creates
     * and shows a new one.
     */
    public void showBlockUsersDialog(ChatUser fromUser, String toUserId) {
        if (this.blockDialog == null || !this.blockDialog.isShowing()) {
            ChatRoomView chatRoomView = this.getChatRoomView();
            if (chatRoomView != null) {
                ChatRoomActivity activity = chatRoomView.getShowDialogActivity();
                if (activity != null) {
                    this.blockDialog = new ChatChatBlockUsersDialog(activity, chatRoomView.getRoomId(), fromUser, toUserId);
                    DialogUtils.showDialog(this.blockDialog);
                }
            }
        }
    }
}
