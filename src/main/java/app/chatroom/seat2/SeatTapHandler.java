/*
 * Default tap handling for the base seat list: taps on empty seats are ignored, and an occupied
 * seat posts a leave request for its user.
 */
package app.chatroom.seat2;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.chatroom.model.ChatUserWrapper;

public class SeatTapHandler extends SeatMenuBase {
    /**
     * Only target is used here.
     */
    public void onGuestSeatClick(ChatRoomView chatRoomView, RecyclerView seatRecycler, ChatUserWrapper target, int index, int lockedCount) {
        if (target.isEmpty()) {
            return;
        }

        requestLeaveSeat(target);
    }
}
