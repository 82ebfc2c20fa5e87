/*
 * Horizontal paging layout manager that switches rooms by swiping, snapping one card per page with
 * a PagerSnapHelper. When a drag starts it polls every 50 ms until the card holding the room view
 * moves. It then asks the PageListener whether the neighbouring position may be selected, and if
 * refused it scrolls back and disables horizontal scrolling. When scrolling goes idle it finds the
 * snapped card, and if that differs from currentPosition, selectPage opens its room 100 ms later
 * and notifies the listener. scrollToPosition also opens the room at its target.
 */
package com.brivotec.chat.chatroom.main.page;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.main.presenter.RoomCardHolder;
import app.core.ui.context.AppContextHolder;

public class ChatRoomPageLayoutManager extends FixedLinearLayoutManager {
    /**
     * Index of the page whose room is open. It changes only in selectPage when a RoomCardHolder is
     * found, or through the setter.
     */
    public int currentPosition;
    public Handler handler;
    public PageListener listener;
    public RecyclerView recyclerView;
    /**
     * Once cleared by a refused page, paging stays locked until setScrollEnabled(true) is called.
     */
    public boolean scrollEnabled;
    public final PagerSnapHelper snapHelper;
    public Runnable snapRunnable;

    public interface PageListener {
        boolean canSelectPage(int position);

        void onPageSelected(int position);
    }

    public ChatRoomPageLayoutManager() {
        // Orientation 0 is horizontal, and reverseLayout is false.
        super(AppContextHolder.getContext(), 0, false);
        this.currentPosition = 0;
        this.scrollEnabled = true;
        this.handler = new Handler(Looper.getMainLooper());
        this.snapRunnable = new Runnable() {
            @Override
            public void run() {
                FrameLayout roomView = FloatWindowManager.getInstance().getRoomView();
                if (roomView != null && roomView.getParent() instanceof View) {
                    // The room view's parent is the card being dragged, and this is the offset the
                    // helper would scroll to centre it.
                    int[] distance = ChatRoomPageLayoutManager.this.snapHelper.calculateDistanceToFinalSnap(ChatRoomPageLayoutManager.this, (View) roomView.getParent());
                    if (distance != null && distance[0] != 0) {
                        // A positive offset means the card moved right, exposing the previous
                        // page. For example, a shift of 120 px gives distance 120, so
                        // currentPosition - 1 is checked, and scrollBy(120) moves it back.
                        int position = distance[0] > 0 ? ChatRoomPageLayoutManager.this.currentPosition - 1 : ChatRoomPageLayoutManager.this.currentPosition + 1;
                        // The neighbouring page was refused: snap back to the current room and lock paging
                        if (ChatRoomPageLayoutManager.this.listener != null && !ChatRoomPageLayoutManager.this.listener.canSelectPage(position)) {
                            ChatRoomPageLayoutManager.this.recyclerView.scrollBy(distance[0], 0);
                            ChatRoomPageLayoutManager.this.scrollEnabled = false;
                        }
                    } else {
                        // A null or zero offset means no movement yet, so it retries in 50 ms.
                        // After one non-zero check it stops polling.
                        ChatRoomPageLayoutManager.this.handler.postDelayed(this, 50L);
                    }
                }
            }
        };
        this.snapHelper = new PagerSnapHelper();
        RoomCardHolder.markOpenPending();
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.scrollEnabled && super.canScrollHorizontally();
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Runs after 100 ms. If the holder at position is not a RoomCardHolder, nothing changes,
     * including currentPosition.
     */
    public final void selectPage(final int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.postDelayed(() -> {
                RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof RoomCardHolder) {
                    this.currentPosition = position;
                    ((RoomCardHolder) holder).openRoom("slide_switch_room");
                    PageListener pageListener = this.listener;
                    if (pageListener != null) {
                        pageListener.onPageSelected(position);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view == null) {
            return;
        }
        this.recyclerView = view;
        try {
            // attachToRecyclerView throws IllegalStateException when another OnFlingListener is
            // set. Attaching is skipped in that case, and the exception is caught anyway.
            if (view.getOnFlingListener() == null) {
                this.snapHelper.attachToRecyclerView(view);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cancels any pending snap polling along with other posted tasks.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        int position;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        // State 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING; settling (2) is ignored.
        if (state == 0) {
            this.handler.removeCallbacks(this.snapRunnable);
            View snapView = this.snapHelper.findSnapView(this);
            // For example, with currentPosition 3 and the snapped card at 4, selectPage(4) opens
            // that room.
            if (snapView != null && (position = getPosition(snapView)) != this.currentPosition) {
                selectPage(position);
            }
        } else if (state == 1) {
            this.handler.postDelayed(this.snapRunnable, 50L);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Selects the page even when position equals currentPosition, so the room at the target is
        // opened again.
        super.scrollToPosition(position);
        selectPage(position);
    }
}
