/*
 * Opens and tracks the room's seat-request and host dialogs and forwards user-list updates to
 * whichever of them is open. Each of those two dialogs lives in a field that its dismiss listener
 * sets back to null. Every call checks isFragmentAdded before touching a dialog, so closed dialogs
 * are skipped. The seat-request dialog also reports when the user joins or leaves the queue.
 * Joining stamps audienceStartTime and logs the queue position; leaving logs the elapsed wait and
 * clears the stamp. onlineUsersDialog is only dismissed and refreshed here.
 */
package app.chatroom.dialog;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.OnlineUsersDialog;
import com.brivotec.chat.chatroom.dialog.RequestSeatDialog;
import com.brivotec.chat.chatroom.dialog.RoomHostDialog;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chatroom.base.RoomSection;
import app.chat.analytics.EventTracker;
import app.chatroom.main.presenter.ChatUserCache;
import e.u.ui.ToastUtils;

import java.util.List;

/**
 * 坑位对话框的管理
 */
public class SeatDialogController extends RoomSection {
    public RequestSeatDialog seatDialog;//申请上麦对话框
    public RoomHostDialog hostDialog;//麦位对话框
    public OnlineUsersDialog onlineUsersDialog;//在线用户对话框
    /**
     * Wall-clock millis when the user joined the queue; 0 means not waiting. The seat listener
     * sets it and resets it after the cancel event is logged.
     */
    public long audienceStartTime = 0;//进入观众席的时间


    public void dismissAll() {
        if(isFragmentAdded(hostDialog)) {
            hostDialog.dismiss();
        }

        if(isFragmentAdded(seatDialog)) {
            seatDialog.dismiss();
        }

        if(isFragmentAdded(onlineUsersDialog)) {
            onlineUsersDialog.dismiss();
        }
    }

    /**
     * Example: a start of 10000 with the clock at 25000 gives 15000 ms; with no start recorded the
     * result is 0.
     */
    public long getAudienceDurationMillis() {
        if (audienceStartTime <= 0) return 0L;
        return System.currentTimeMillis() - audienceStartTime;
    }

    public boolean isHostDialogShowing() {
        // Counts as showing only while the host dialog is added and its first tab is selected.
        return isFragmentAdded(hostDialog) && hostDialog.isFirstTabSelected();
    }

    public void openSeatRequest(boolean resetAudienceStartTime) {
        // Default opening: no input focus, no scroll to the end, and -1 passed as the target seat
        // index.
        showSeatRequestDialog(resetAudienceStartTime, false, false, -1);
    }

    //显示申请上麦对话框
    public void showSeatRequestDialog(boolean resetAudienceStartTime, boolean isInputtingFocused, boolean scrollToRequestsEnd, int targetSeatIndex) {
        ChatRoomView roomView = getChatRoomView();
        if(roomView == null) {
            return;
        }

        boolean onSeat = roomView.getSeatViewHelper().isUserOnSeat(roomView.getRoomUser());
        // A user already on a seat who passes true gets a toast instead of the dialog; the flag is
        // used only in this check.
        if(onSeat && resetAudienceStartTime) {
            ToastUtils.showLong(roomView.getContext(), R.string.has_been_on_sofa);
            return;
        }

        FragmentActivity activity = roomView.getShowDialogActivity();
        if(activity == null) {
            return;
        }

        seatDialog = RequestSeatDialog.create(roomView, targetSeatIndex);
        seatDialog.setAllowSeatRequest(onSeat);
        // Clearing the field on dismiss keeps the isFragmentAdded checks and the seat listener's
        // null check away from a closed dialog.
        seatDialog.setOnDismissListener(dialog -> seatDialog = null);
        seatDialog.setSeatListener(arrived -> {
            // Joining stamps the time and logs the dialog's item count as the queue position. Any
            // other report logs the wait only if a start was recorded, then resets the stamp to 0,
            // so each wait is logged once.
            if(arrived && seatDialog != null) {
                //从普通用户->进入了观众席，记录进入观众席时间
                audienceStartTime = System.currentTimeMillis();
                int position = seatDialog.getItemCount();
                EventTracker.chatroomQueue(position, roomView.getRoomUser().id, roomView.getRoomId());
            } else {
                if(audienceStartTime > 0) {
                    long durationMillis = System.currentTimeMillis() - audienceStartTime;
                    EventTracker.cancelChatroomWaiting(durationMillis, roomView.getRoomUser().id, roomView.getRoomId());
                    audienceStartTime = 0;
                }
            }
        });
        seatDialog.setTargetUser(roomView.getRoomUser());
        seatDialog.setRequestEnabled(isInputtingFocused);
        seatDialog.setScrollToEnd(scrollToRequestsEnd);
        seatDialog.show(activity.getSupportFragmentManager(), "AUDIENCE");
    }

    public void showBroadcasterDialog(int seatIndex, boolean inputtingFocused) {
        // A second call while the host dialog is added is ignored, so only one instance shows at a
        // time.
        if(isFragmentAdded(hostDialog)) return;

        ChatRoomView roomView = getChatRoomView();
        if(roomView == null) {
            return;
        }

        FragmentActivity activity = roomView.getShowDialogActivity();
        if(activity == null) {
            return;
        }

        hostDialog = RoomHostDialog.create(roomView, seatIndex);
        hostDialog.setOnDismissListener(dialog -> hostDialog = null);
        // Tab changes refresh the room's action button, and so does the opening itself after show.
        hostDialog.setTabListener(() -> roomView.getActionViewHelper().refreshActionButton());
        hostDialog.setScrollOnOpen(inputtingFocused);
        hostDialog.show(activity.getSupportFragmentManager(), "BROADCASTER");
        roomView.getActionViewHelper().refreshActionButton();
    }

    public void openBroadcaster(boolean inputFocus) {
        showBroadcasterDialog(-1, inputFocus);
    }


    /**
     * Pushes the in-room list to whichever of the host and seat dialogs is open; closed ones are
     * skipped.
     */
    public void updateDialogUsers(List<ChatUser> users) {
        if(isFragmentAdded(hostDialog)) {
            hostDialog.updateInRoomUsers(users);
        }

        if(isFragmentAdded(seatDialog)) {
            seatDialog.updateInRoomUsers(users);
        }
    }

    public void updateHostDialogUsers(List<ChatUser> users) {
        if (isFragmentAdded(hostDialog)) {
            hostDialog.updateOnSeatUsers(users);
        }
    }

    public void refreshOnlineUsers() {
        if(!isFragmentAdded(onlineUsersDialog)) return;
        onlineUsersDialog.refreshUsers();
    }

    public void refreshSeatState() {
        ChatRoomView roomView = getChatRoomView();
        if(roomView == null) {
            return;
        }

        if (isFragmentAdded(hostDialog)) {
            // Both dialogs read seat users from the shared ChatUserCache; the seat dialog also
            // gets the current user's request and on-seat flags.
            hostDialog.updateRequestUsers(ChatUserCache.getInstance().getSeatUsers());
        }

        if (isFragmentAdded(seatDialog)) {
            seatDialog.updateRequestUsers(roomView.isMeRequestSeat(), roomView.isMeOnSeat(), ChatUserCache.getInstance().getSeatUsers());
        }
    }
}
