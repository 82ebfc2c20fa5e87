/*
 * Holds a room's seat wrappers and their selected and visible flags. Lookups by user id scan the
 * list and skip empty seats. clearSeatStates resets the flags and then notifies each position
 * through refreshAll, with the wrapper as payload. replaceItems and setAllSeatFlags change the
 * data without notifying, so the caller must refresh.
 */
package app.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import chat.seat.view.BaseSeatHolder;
import chat.seat.view.UserSeatHolder;
import app.chatroom.model.ChatUserWrapper;
import app.ui.adapter2.ItemAdapter;

import java.util.List;

public class SeatBaseAdapter extends ItemAdapter<ChatUserWrapper, BaseSeatHolder> {
    public int gameMode;

    /**
     * Linear scan that returns the first seat whose user id equals userId, or -1. Seats with no
     * user are skipped, so an empty seat never matches.
     */
    public int indexOfUserId(String userId) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            ChatUserWrapper wrapper = items.get(i);
            if (wrapper.user != null && wrapper.user.id.equals(userId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatUserWrapper wrapper = getItem(position);
        // Selected seats get view type 1111 so that subclasses can give them a different holder.
        // All other seats keep the base type.
        if (wrapper.selected) {
            return 1111;
        }
        return super.getItemViewType(position);
    }

    @Override
    @Deprecated
    public void clearAll() {
        super.clearAll();
    }

    public void clearSeatStates() {
        for (ChatUserWrapper wrapper : getItems()) {
            wrapper.selected = false;
            wrapper.visible = false;
        }
        refreshAll();
    }

    public int findPosition(ChatUser user) {
        return user != null ? indexOfUserId(user.id) : -1;
    }

    public boolean hasOpenSeat() {
        for (ChatUserWrapper wrapper : getItems()) {
            if (wrapper.isEmpty() && !wrapper.loading) {
                return true;
            }
        }
        return false;
    }

    public boolean containsUser(ChatUser user) {
        return findPosition(user) != -1;
    }

    public void refreshAll() {
        for (int position = 0; position < getItems().size(); position++) {
            // The wrapper is passed as payload, so holders that handle payloads can update in
            // place instead of doing a full rebind.
            notifyItemChanged(position, getItem(position));
        }
    }

    @NonNull
    @Override
    public BaseSeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate2(R.layout.item_seat_user_game_mode, parent);
        BaseSeatHolder seatHolder = new BaseSeatHolder(itemView);
        // Only a positive gameMode resizes the item; 0, the default, keeps the layout's size. The
        // mode is applied at creation time, so set it before holders exist.
        if (gameMode > 0) {
            seatHolder.setItemSize(gameMode);
        }
        return seatHolder;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void refreshSeatUser(String userId, RecyclerView rvSeat) {
        int position = indexOfUserId(userId);
        if (position == -1 || rvSeat == null) {
            return;
        }
        // Returns null for rows that are not currently laid out, so off-screen seats get no
        // ripple.
        RecyclerView.ViewHolder viewHolder = rvSeat.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof UserSeatHolder) {
            ChatUserWrapper wrapper = items.get(position);
            ((UserSeatHolder) viewHolder).showRipple(wrapper.user);
        }
    }

    public void replaceItems(List<ChatUserWrapper> chatUsers) {
        // Swaps the contents in place without notifying the adapter.
        getItems().clear();
        getItems().addAll(chatUsers);
    }

    public void setAllSeatFlags(boolean selected, boolean visible) {
        for (ChatUserWrapper wrapper : getItems()) {
            wrapper.selected = selected;
            wrapper.visible = visible;
        }
    }
}
