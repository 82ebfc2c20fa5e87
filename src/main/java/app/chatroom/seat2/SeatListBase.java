/*
 * Base room section for the seat list. It binds a RecyclerView to a SeatBaseAdapter, routes seat
 * taps to SeatTapHandler and answers questions about seats: users, indices, holders and screen
 * bounds and positions. Seat screen positions are worked out on first request and cached in a
 * SparseArray. A main-thread Handler runs delayed SeatStateResetTasks from markSeatPending;
 * applySeats and unbindView remove every pending task.
 */
package app.chatroom.seat2;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;
import com.brivotec.user.domain.User;

import app.chatroom.base.RoomSection;
import app.chatroom.model.RoomPanelData;
import app.chatroom.model.ChatUserWrapper;
import app.chat.adapter.SeatBaseAdapter;
import chat.seat.view.BaseSeatHolder;
import chat.seat.view.UserSeatHolder;
import app.core.ui.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SeatListBase extends RoomSection {
    public RecyclerView seatRecycler;
    public SeatBaseAdapter seatAdapter;
    /**
     * Seat index to screen point, filled once by cacheSeatPositions and not refreshed afterwards.
     */
    public SparseArray<Point> seatPositions;
    public SeatTapHandler tapHandler;
    /**
     * Main-looper handler for the delayed seat reset; all callbacks on it are cancelled together.
     */
    public Handler mainHandler;

    public SeatListBase() {
        this.seatAdapter = new SeatBaseAdapter();
        this.seatPositions = new SparseArray<>();
        this.tapHandler = new SeatTapHandler();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static entry used by SeatStateResetTask, which holds the owner only through a WeakReference.
     */
    public static void clearSeatUserOf(SeatListBase seatListBase, ChatUser user) {
        seatListBase.clearSeatUser(user);
    }

    public void refreshSeatAvatar(String userId) {
        seatAdapter.refreshSeatUser(userId, seatRecycler);
    }

    /**
     * Replaces the seats with both flags false.
     */
    public void setSeats(List<ChatUserWrapper> seats) {
        applySeats(seats, false, false);
    }

    /**
     * Replaces the items, applies the flags to every seat and redraws everything, then cancels
     * pending reset tasks so they cannot clear users from the new list.
     */
    public void applySeats(List<ChatUserWrapper> seats, boolean makeLocked, boolean highlight) {
        seatAdapter.replaceItems(seats);
        seatAdapter.setAllSeatFlags(makeLocked, highlight);
        seatAdapter.refreshAll();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public int findSeatIndex(String userId) {
        return seatAdapter.indexOfUserId(userId);
    }

    /**
     * The layout manager is set up before the click listener and adapter are attached, so a
     * subclass that replaces seatAdapter in initLayoutManager gets the listener on the new
     * adapter.
     */
    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        seatRecycler = chatRoomView.findViewById(R.id.recycler_view_seats);
        initLayoutManager(chatRoomView.getContext().getApplicationContext());
        seatAdapter.setOnItemClickListener(this::onSeatClick);
        seatRecycler.setAdapter(seatAdapter);
    }

    /**
     * Only seats whose user has a non-empty id count, so empty seats with a placeholder user are
     * skipped.
     */
    public List<ChatUser> getOnSeatUsers() {
        List<ChatUser> users = new ArrayList<>();
        for (ChatUserWrapper seat : seatAdapter.getItems()) {
            if (seat.user != null && !TextUtils.isEmpty(seat.user.id)) {
                users.add(seat.user);
            }
        }
        return users;
    }

    /**
     * The seat is found again when this runs; if the user has left the list, nothing changes.
     */
    public final void clearSeatUser(ChatUser user) {
        if (user == null) {
            return;
        }
        int index = seatAdapter.findPosition(user);
        if (index >= 0) {
            seatAdapter.getItem(index).user = null;
            seatAdapter.refreshAll();
        }
    }

    /**
     * Returns the recycler's bounds in screen coordinates, or an empty rect before the view is
     * bound.
     */
    public Rect getSeatBounds() {
        Rect rect = new Rect();
        if (seatRecycler != null) {
            int[] locationOnScreen = new int[2];
            seatRecycler.getLocationOnScreen(locationOnScreen);
            rect.set(locationOnScreen[0], locationOnScreen[1], locationOnScreen[0] + seatRecycler.getWidth(), locationOnScreen[1] + seatRecycler.getHeight());
        }
        return rect;
    }

    /**
     * Orientation 0 is horizontal, so this base shows seats in one row.
     */
    public void initLayoutManager(Context context) {
        seatRecycler.setLayoutManager(new FixedLinearLayoutManager(context, 0, false));
    }

    /**
     * Returns null for index -1, an unbound recycler or a seat whose holder is not currently laid
     * out.
     */
    public final BaseSeatHolder getSeatHolder(int index) {
        if (index != -1) {
            RecyclerView.ViewHolder seatHolder = seatRecycler != null
                    ? seatRecycler.findViewHolderForAdapterPosition(index) : null;
            if (seatHolder instanceof BaseSeatHolder) {
                return (BaseSeatHolder) seatHolder;
            }
        }
        return null;
    }

    public List<ChatUserWrapper> getSeatList() {
        return seatAdapter.getItems();
    }

    /**
     * The cache is built only while it is empty, so positions measured before layout stay in use;
     * indices with no cached point return null.
     */
    public Point getSeatPosition(int index) {
        if (seatPositions.size() <= 0) {
            cacheSeatPositions();
        }
        return seatPositions.get(index);
    }

    /**
     * Users not on a seat are skipped, so the list can be shorter than userIds and can hold nulls
     * for seats that were not cached.
     */
    public List<Point> getSeatPositions(String[] userIds) {
        List<Point> results = new ArrayList<>();

        for (String userId : userIds) {
            int index = seatAdapter.indexOfUserId(userId);
            if (index >= 0) {
                results.add(getSeatPosition(index));
            }
        }

        return results;
    }

    /**
     * Width and height come from the first child and are 0 when no seat view is laid out.
     */
    public int getSeatHeight() {
        View seatView = seatRecycler.getChildAt(0);
        return seatView != null ? seatView.getHeight() : 0;
    }

    public int getSeatIndex(ChatUser user) {
        return seatAdapter.findPosition(user);
    }

    public int getSeatWidth() {
        View seatView = seatRecycler.getChildAt(0);
        return seatView != null ? seatView.getWidth() : 0;
    }

    /**
     * Returns the adapter's hasOpenSeat result.
     */
    public boolean isSeatListEmpty() {
        return seatAdapter.hasOpenSeat();
    }

    public boolean isUserOnSeat(ChatUser user) {
        return seatAdapter.containsUser(user);
    }

    /**
     * Matches by id; a null user gives false and null entries are skipped.
     */
    public boolean containsUser(ChatUser user, List<ChatUser> users) {
        if (user == null) {
            return false;
        }
        for (User item : users) {
            if (item != null && item.id.equals(user.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * By default taps go to SeatTapHandler with a locked count of 0.
     */
    public void onSeatClick(ChatUserWrapper seat, int index) {
        tapHandler.onGuestSeatClick(getChatRoomView(), seatRecycler, seat, index, 0);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Stops pending reset tasks once the section is detached.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays the gift on the sender's seat view; a user not on a seat gives index -1 and no holder.
     */
    public void onSeatEventUpdate(RoomPanelData event) {
        if (seatRecycler != null && event.user != null && !TextUtils.isEmpty(event.user.id)) {
            int index = seatAdapter.indexOfUserId(event.user.id);
            BaseSeatHolder seatHolder = getSeatHolder(index);
            if (seatHolder != null) {
                seatHolder.playGift(event);
            }
        }
    }

    // Screen x comes from each visible seat; y is a fixed offset plus the row (4 seats per row) times the seat height
    public final void cacheSeatPositions() {
        DisplayUtils.dp2px(12.0F);
        int paddingTop = DisplayUtils.dp2px(145.0F);
        getSeatWidth();
        int height = getSeatHeight();

        // Only seats whose views are currently children get a position; with 8 seats and 4
        // laid-out children, indices 4 to 7 stay uncached.
        for (int i = 0; i < seatAdapter.getItemCount(); ++i) {
            if (i < seatRecycler.getChildCount()) {
                View seatView = seatRecycler.getChildAt(i);
                int[] location = new int[2];
                seatView.getLocationOnScreen(location);
                int x = location[0];
                // Example: seat 5 is in row 1, so y = height + dp2px(145) and x is that view's
                // screen x.
                int rowIndex = i / 4;
                int y = rowIndex * height + paddingTop;
                seatPositions.put(i, new Point(x, y));
            }
        }
    }

    /**
     * Only holders that are laid out and are UserSeatHolder get refreshFrame.
     */
    public void refreshSeatHolders() {
        for (int i = 0; i < seatAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = seatRecycler.findViewHolderForAdapterPosition(i);
            if (holder instanceof UserSeatHolder) {
                ((UserSeatHolder) holder).refreshFrame();
            }
        }
    }

    public void removeSeatAt(int index) {
        seatAdapter.setGameMode(index);
    }

    /**
     * Hides the user on their seat at once and clears the seat 5000 ms later; returns false if the
     * user is not on a seat.
     */
    public boolean markSeatPending(ChatUser user) {
        int index = seatAdapter.findPosition(user);
        if (index < 0) {
            return false;
        }

        // The flag is set on the seat's user object, so the first redraw already shows it as
        // hidden.
        seatAdapter.getItem(index).user.isHidden = true;
        seatAdapter.refreshAll();
        mainHandler.postDelayed(new SeatStateResetTask(this, user), 5000L);
        return true;
    }

    /**
     * Delayed task that clears the user's seat, unless its owning seat list has been collected.
     */
    public static class SeatStateResetTask implements Runnable {
        public ChatUser user;
        public WeakReference<SeatListBase> ownerRef;

        public SeatStateResetTask(SeatListBase view, ChatUser user) {
            this.user = user;
            this.ownerRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (ownerRef != null && ownerRef.get() != null) {
                SeatListBase.clearSeatUserOf(ownerRef.get(), this.user);
            }
        }
    }
}
