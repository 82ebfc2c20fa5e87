/*
 * Asks the user to take a room seat when invited. With an activity in front an AlertDialog is
 * shown, one at a time. With none, the invited user is kept in pendingUser and a system
 * notification carries the same message, and retryPendingInvite later shows the dialog for that
 * user.
 */
package app.chatroom.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chat.room.util.RoomNotificationHelper;
import app.chatroom.base.RoomSection;
import app.chatroom.service.RoomApiHolder;
import app.util2.DialogUtils;
import e.u.ui.ToastUtils;

public class InviteOnSeatDialog extends RoomSection {
    public AlertDialog inviteDialog;
    public ChatUser pendingUser;

    /**
     * Uses the non-mic path with seat index -1.
     */
    public void invite(ChatUser chatUser) {
        this.showInviteOnSeat(chatUser, false, -1);
    }

    public void showInviteOnSeat(final ChatUser invitedUser, final boolean byMic, final int seatIndex) {
        // A call while the dialog is showing is ignored, not queued.
        if (this.inviteDialog == null || !this.inviteDialog.isShowing()) {
            if (invitedUser == null) {
                return;
            }

            final ChatRoomView chatRoomView = this.getChatRoomView();
            if (chatRoomView == null) {
                return;
            }

            String message = String.format(chatRoomView.getContext().getString(R.string.invite_on_seats), invitedUser.nickname);
            ChatRoomActivity activity = chatRoomView.getShowDialogActivity();
            if (activity == null) {
                this.pendingUser = invitedUser;
                RoomNotificationHelper.showRoomNotification(chatRoomView.getContext(), chatRoomView.getChatRoomObj(), message);
            } else {
                this.pendingUser = null;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InviteOnSeatDialog.this.inviteDialog = null;
                        // The user is told they are already seated, or that no seat is free when
                        // isSeatListEmpty() is false; only otherwise is the mic-invite flag set
                        // and the request sent.
                        if (chatRoomView.getSeatViewHelper().isUserOnSeat(chatRoomView.getRoomUser())) {
                            Toast.makeText(chatRoomView.getContext(), R.string.has_been_on_sofa, Toast.LENGTH_SHORT).show();
                        } else if (!chatRoomView.getSeatViewHelper().isSeatListEmpty()) {
                            ToastUtils.showLong(chatRoomView.getContext(), R.string.has_no_sofa);
                        } else {
                            chatRoomView.setMicInvite(true);
                            // Mic invites pass seatIndex to setTheme; other invites call joinRoom
                            // with the invited user's id.
                            if (byMic) {
                                RoomApiHolder.getInstance().getApi().setTheme(seatIndex);
                            } else {
                                RoomApiHolder.getInstance().getApi().joinRoom(invitedUser.id);
                            }

                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InviteOnSeatDialog.this.inviteDialog = null;
                        // Declining calls cancelMicMute for the invited user.
                        RoomApiHolder.getInstance().getApi().cancelMicMute(invitedUser.id);
                    }
                });
                this.inviteDialog = builder.create();
                DialogUtils.showDialog(this.inviteDialog);
            }
        }
    }

    /**
     * Clears the notification first, then re-shows any stored invite through invite(), so a
     * retried invite always takes the non-mic path with seat -1; showInviteOnSeat clears
     * pendingUser once an activity is available.
     */
    public void retryPendingInvite() {
        ChatRoomView chatRoomView = this.getChatRoomView();
        if (chatRoomView != null) {
            RoomNotificationHelper.cancelNotification(chatRoomView.getContext());
            if (this.pendingUser != null) {
                this.invite(this.pendingUser);
            }

        }
    }
}
