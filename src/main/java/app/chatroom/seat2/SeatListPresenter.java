/*
 * Seat list for grid rooms, four seats per row, holding two popup menus. Taps go to SeatActionMenu
 * when the room is hot or playing and to SeatOwnerMenu otherwise, each given the current number of
 * locked seats. The class also picks a free seat for takeSofa, counts locked seats, checks how
 * seats are spread across groups and pushes flags to every seat.
 */
package app.chatroom.seat2;

import android.content.Context;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import app.chat.adapter.SeatChatAdapter;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.service.RoomApiHolder;
import e.u.ui.ToastUtils;

import java.util.List;

public class SeatListPresenter extends SeatListBase {
    public SeatActionMenu actionMenu;
    public SeatOwnerMenu ownerMenu;

    public SeatListPresenter() {
        this.actionMenu = new SeatActionMenu();
        this.ownerMenu = new SeatOwnerMenu();
    }

    /**
     * In a hot or playing room it requests the first seat that is empty and not locked; in any
     * other room it calls closeRoomGame and sets position to 1, so the toast never shows there.
     */
    public void takeSofa() {
        int position = -1;
        boolean isChatMusic = getChatRoomView().getChatRoomObj().isPlaying;
        if (isChatMusic || getChatRoomView().getChatRoomObj().isHot) {
            for (int i = 0; i < seatAdapter.getItemCount(); i++) {
                ChatUserWrapper seat = seatAdapter.getItem(i);
                // The loop stops at the first match, so with seats 0 and 1 taken and seat 2
                // locked, seat 3 is chosen.
                if (seat.isEmpty() && !seat.loading) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                RoomApiHolder.getInstance().getApi().setTheme(position);
            }
        } else {
            RoomApiHolder.getInstance().getApi().closeRoomGame();
            position = 1;
        }

        // Only reached with -1 when a hot or playing room has no free unlocked seat.
        if (position == -1) {
            ToastUtils.showLong(getChatRoomView().getContext(), R.string.has_no_sofa);
        }
    }

    public void resetAllSeats() {
        seatAdapter.clearSeatStates();
    }

    /**
     * Counts seats with the loading flag, which this code uses as the locked state.
     */
    public int countLockedSeats() {
        int count = 0;
        for (ChatUserWrapper seat : seatAdapter.getItems()) {
            if (seat.loading) {
                ++count;
            }
        }
        return count;
    }

    // Seats 0, 1, 4 and 5 form one group; true once a non-empty seat is found both inside and outside that group
    public boolean hasRequiredSeatPattern() {
        List<ChatUserWrapper> seats = seatAdapter.getItems();
        // This check counts seats whose user has a non-empty id, while the loop below uses
        // isEmpty. Example: seats 0 and 2 occupied gives true at i = 2.
        if (getOnSeatUsers().size() >= 2) {
            boolean hasColumnFilled = false;
            boolean hasColumnEmpty = false;

            for (int i = 0; i < seats.size(); ++i) {
                if (seats.get(i) != null && !seats.get(i).isEmpty()) {
                    boolean currentColumn = (i == 0 || i == 1 || i == 4 || i == 5);
                    if (currentColumn && !hasColumnFilled) {
                        hasColumnFilled = true;
                    }
                    if (!currentColumn && !hasColumnEmpty) {
                        hasColumnEmpty = true;
                    }
                    if (hasColumnFilled && hasColumnEmpty) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void applySeatFlags(boolean makeLocked, boolean highlight) {
        seatAdapter.setAllSeatFlags(makeLocked, highlight);
        seatAdapter.refreshAll();
    }

    /**
     * Copies the room's isRecording flag into every seat's visible field, then redraws.
     */
    public void syncSeatRoomValue() {
        for (ChatUserWrapper seat : seatAdapter.getItems()) {
            seat.visible = getChatRoomView().getChatRoomObj().isRecording;
        }
        seatAdapter.refreshAll();
    }

    /**
     * Replaces the adapter built in the base constructor with a SeatChatAdapter already filled
     * with empty seats; items put into the earlier adapter are not carried over.
     */
    @Override
    public void initLayoutManager(Context context) {
        seatAdapter = new SeatChatAdapter();
        ((SeatChatAdapter) seatAdapter).fillEmptySeats();
        seatRecycler.setLayoutManager(new FixedGridLayoutManager(context, 4));
    }

    @Override
    public void onSeatClick(ChatUserWrapper seat, int index) {
        ChatRoomView chatRoomView = getChatRoomView();
        // The menu choice is made again on every tap, so a change in the room's hot or playing
        // state takes effect on the next tap.
        if (chatRoomView.getChatRoomObj().isHot || chatRoomView.getChatRoomObj().isPlaying) {
            actionMenu.onSeatClicked(chatRoomView, seatRecycler, seat, index, countLockedSeats());
        } else {
            ownerMenu.onSeatClicked(chatRoomView, seatRecycler, seat, index, countLockedSeats());
        }
    }
}
