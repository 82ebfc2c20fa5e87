/*
 * Handles seat taps in rooms that are hot or playing. Regular members tapping a seat either post a
 * leave-seat event, get a locked-seat toast, or request that seat from the room API. Owners, hosts
 * and admins who tap an empty seat get a popup anchored on its avatar, listing lock/unlock, invite
 * and, in some cases, a take-seat entry. Each entry calls the room API or posts an EventMessage,
 * then closes the popup.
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

import app.chat.room.util.ToastUtils;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.seat2.SeatActionAdapter.SeatAction;
import app.chatroom.service.RoomApiHolder;
import app.push.model.EventMessage;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SeatActionMenu extends SeatMenuBase {
    /**
     * Static wrapper around handleSeatTap, used by the anonymous popup listener.
     */
    public static void dispatchSeatTap(SeatActionMenu seatDialog, ChatRoomView chatRoomView, ChatUserWrapper user, int seatIndex) {
        seatDialog.handleSeatTap(chatRoomView, user, seatIndex);
    }

    /**
     * For an occupied seat it posts a leave request; a locked seat only shows a toast; an empty
     * unlocked seat calls setTheme(index), but only if the current user is not already on a seat.
     */
    public final void handleSeatTap(ChatRoomView view, ChatUserWrapper seat, int index) {
        if (!seat.isEmpty()) {
            requestLeaveSeat(seat);
            return;
        } else if (seat.loading) {
            ToastUtils.showToastById(R.string.seat_is_locked);
        } else if (!view.isMeOnSeat()) {
            RoomApiHolder.getInstance().getApi().setTheme(index);
        }
    }

    /**
     * Empty seats open the popup; occupied seats post a leave request. The index is also used as
     * the child position in the container, so the seat's view has to be attached at that position.
     */
    public final void handleOccupiedSeat(ChatRoomView view, RecyclerView container, boolean isOwner, ChatUserWrapper target, int index, int lockedCnt) {
        if (target.isEmpty()) {
            View itemView = container.getChildAt(index);
            View anchorView = itemView.findViewById(R.id.iv_user_avatar);
            showSeatPopup(view, anchorView, isOwner, target, index, view.getRoomId(), lockedCnt);
        } else {
            requestLeaveSeat(target);
        }
    }

    /**
     * Users who are not owner, host or admin get the plain tap handling. For the others, the
     * take-seat entry is allowed when the user is (owner but not host) or admin, and not already
     * on a seat.
     */
    public void onSeatClicked(ChatRoomView view, RecyclerView seatList, ChatUserWrapper seat, int index, int lockedCount) {
        if (!view.isRoomOwner() && !view.isRoomHost() && !view.isRoomAdmin()) {
            handleSeatTap(view, seat, index);
        } else {
            handleOccupiedSeat(view, seatList, (view.isRoomOwner() && !view.isRoomHost() || view.isRoomAdmin()) && !view.isMeOnSeat(), seat, index, lockedCount);
        }
    }

    /**
     * A null anchor, for example when the seat view has no avatar view, does nothing.
     */
    public final void showSeatPopup(ChatRoomView view, View anchor, boolean canTakeSeat, ChatUserWrapper tappedSeat, int index, String roomId, int lockedCount) {
        if (anchor == null) {
            return;
        }

        // Tapping while a popup is open only closes it, so the first tap opens and the second
        // closes.
        if (seatPopup != null && seatPopup.isShowing()) {
            seatPopup.dismiss();
            return;
        }

        View content = View.inflate(anchor.getContext(), R.layout.layout_seat_action_list, null);
        RecyclerView menu = content.findViewById(R.id.rv_seat_action);
        menu.setLayoutManager(new FixedLinearLayoutManager(anchor.getContext()));
        ItemAdapter<SeatAction, SeatActionAdapter.SeatActionHolder> adapter = new SeatActionAdapter();
        menu.setAdapter(adapter);
        // The listener reads the seatPopup field when clicked, so it closes the popup created
        // below.
        adapter.setOnItemClickListener(new ItemClickListener<SeatAction>() {
            @Override
            public void onClick(SeatAction item, int position) {
                int id = item.actionId;
                switch (id) {
                    case SeatAction.ACTION_LOCK_SEAT:
                        // Lock and unlock pass the seat index and the current number of locked
                        // seats to the room API.
                        RoomApiHolder.getInstance().getApi().setRoomMode(index, lockedCount);
                        break;
                    case SeatAction.ACTION_TAKE_SEAT:
                        SeatActionMenu.dispatchSeatTap(SeatActionMenu.this, view, tappedSeat, index);
                        break;
                    case SeatAction.ACTION_UNLOCK_SEAT:
                        RoomApiHolder.getInstance().getApi().setSeatPosition(index, lockedCount);
                        break;
                    case SeatAction.ACTION_INVITE: {
                        // The invite event carries the seat index in extra.
                        EventMessage event = new EventMessage(12);
                        event.extra = index;
                        de.greenrobot.event.EventBus.getDefault().post(event);
                        break;
                    }
                }
                // Runs after any action, including ids that match no case.
                seatPopup.dismiss();
            }
        });

        List<SeatAction> actions = new ArrayList<>();
        // A locked seat only offers unlock; an unlocked seat offers lock and invite, plus
        // take-seat when canTakeSeat is true.
        if (tappedSeat.loading) {
            actions.add(SeatAction.of(R.drawable.ic_seat_unlock, R.string.unlock, SeatAction.ACTION_UNLOCK_SEAT));
        } else {
            actions.add(SeatAction.of(R.drawable.ic_seat_lock, R.string.lock, SeatAction.ACTION_LOCK_SEAT));
            actions.add(SeatAction.of(R.drawable.ic_seat_invite, R.string.invite, SeatAction.ACTION_INVITE));
            if (canTakeSeat) {
                actions.add(SeatAction.of(R.drawable.ic_seat_invite, R.string.apply_for_a_seat, SeatAction.ACTION_TAKE_SEAT));
            }
        }

        adapter.addAll2(actions);

        // The popup wraps its content; the transparent background together with outside-touchable
        // lets taps outside close it.
        seatPopup = new RelativePopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seatPopup.setBackgroundDrawable(new ColorDrawable(0));
        seatPopup.setOutsideTouchable(true);
        seatPopup.setFocusable(true);
        seatPopup.showRelativeWithClipping(anchor, 2, 0, true);
    }
}
