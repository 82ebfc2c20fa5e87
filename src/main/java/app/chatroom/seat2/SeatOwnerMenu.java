/*
 * Handles seat taps in rooms that are neither hot nor playing. Users who are not owner, host or
 * admin always post a leave-seat event for the seat they tapped. Owners, hosts and admins who tap
 * an empty seat get a popup, and tapping an occupied seat posts a leave request. The popup entries
 * call closeRoomGame, post a leave request, or post a seat event with the hidden flag set.
 */
package app.chatroom.seat2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.ui.widgets.RelativePopupWindow;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

import app.chatroom.model.ChatUserWrapper;
import app.chatroom.seat2.SeatActionAdapter.SeatAction;
import app.chatroom.service.RoomApiHolder;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SeatOwnerMenu extends SeatMenuBase {
    /**
     * Empty seats open the popup anchored on the avatar in the child at the same index; occupied
     * seats post a leave request.
     */
    public final void handleOccupiedSeat(ChatRoomView view, RecyclerView container, boolean isOwner, ChatUserWrapper target, int index) {
        if (target.isEmpty()) {
            View itemView = container.getChildAt(index);
            View anchorView = itemView.findViewById(R.id.iv_user_avatar);
            showOwnerPopup(anchorView, isOwner, target);
        } else {
            requestLeaveSeat(target);
        }
    }

    /**
     * Here the take-seat entry needs owner or admin, not host, and not already on a seat; for
     * example, a host never gets it.
     */
    public void onSeatClicked(ChatRoomView view, RecyclerView seatList, ChatUserWrapper seat, int index, int lockedCount) {
        if (!view.isRoomOwner() && !view.isRoomHost() && !view.isRoomAdmin()) {
            requestLeaveSeat(seat);
        } else {
            handleOccupiedSeat(view, seatList, (view.isRoomOwner() || view.isRoomAdmin()) && !view.isRoomHost() && !view.isMeOnSeat(), seat, index);
        }
    }

    /**
     * Same toggle and popup setup as SeatActionMenu, but without lock, unlock or an index; the
     * entries act on the tapped seat or the room.
     */
    public final void showOwnerPopup(View anchor, boolean canTakeSeat, ChatUserWrapper tappedSeat) {
        if (anchor == null) {
            return;
        }

        if (seatPopup != null && seatPopup.isShowing()) {
            seatPopup.dismiss();
            return;
        }

        View content = View.inflate(anchor.getContext(), R.layout.layout_seat_action_list, null);
        RecyclerView menu = content.findViewById(R.id.rv_seat_action);
        menu.setLayoutManager(new FixedLinearLayoutManager(anchor.getContext()));
        ItemAdapter<SeatAction, SeatActionAdapter.SeatActionHolder> adapter = new SeatActionAdapter();
        menu.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<SeatAction>() {
            @Override
            public void onClick(SeatAction item, int position) {
                int id = item.actionId;
                switch (id) {
                    case SeatAction.ACTION_TAKE_SEAT:
                        RoomApiHolder.getInstance().getApi().closeRoomGame();
                        break;
                    // The entry labelled members uses ACTION_LEAVE_SEAT and posts a leave request
                    // for the tapped seat.
                    case SeatAction.ACTION_LEAVE_SEAT:
                        requestLeaveSeat(tappedSeat);
                        break;
                    // Invite posts the seat event with hidden set and silent cleared.
                    case SeatAction.ACTION_INVITE:
                        postSeatEvent(tappedSeat, false, true);
                        break;
                }
                seatPopup.dismiss();
            }
        });

        List<SeatAction> actions = new ArrayList<>();
        // Members and invite are always listed; take-seat comes first only when canTakeSeat is
        // true.
        if (canTakeSeat) {
            actions.add(SeatAction.of(R.drawable.ic_seat_invite, R.string.apply_for_a_seat, SeatAction.ACTION_TAKE_SEAT));
        }
        actions.add(SeatAction.of(R.drawable.ic_room_online_count, R.string.members, SeatAction.ACTION_LEAVE_SEAT));
        actions.add(SeatAction.of(R.drawable.ic_seat_invite, R.string.invite, SeatAction.ACTION_INVITE));
        adapter.addAll2(actions);

        seatPopup = new RelativePopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seatPopup.setBackgroundDrawable(new ColorDrawable(0));
        seatPopup.setOutsideTouchable(true);
        seatPopup.setFocusable(true);
        seatPopup.showRelativeWithClipping(anchor, 2, 0, true);
    }
}
