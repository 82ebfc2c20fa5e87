/*
 * Stand-in for androidx.recyclerview.widget.ItemTouchHelper (AndroidX, served only as an AAR): lets the user
 * drag a list item (after a long press, or from startDrag) over the others; the callback is asked to move it.
 * Swiping is not handled: no caller enables it.
 */
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    final Callback callback;
    RecyclerView recyclerView;
    RecyclerView.ViewHolder selected;
    GestureDetector detector;
    float grabX, grabY;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeItemDecoration(this);
            this.recyclerView.removeOnItemTouchListener(this);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(this);
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = ItemTouchHelper.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && callback.isLongPressDragEnabled()) {
                        grabX = e.getX() - child.getLeft();
                        grabY = e.getY() - child.getTop();
                        startDrag(ItemTouchHelper.this.recyclerView.getChildViewHolder(child));
                    }
                }
            });
        }
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        int dragFlags = callback.getMovementFlags(recyclerView, holder) >> (ACTION_STATE_DRAG * 8) & 0xff;
        if (dragFlags != 0) {
            select(holder, ACTION_STATE_DRAG);
        }
    }

    void select(RecyclerView.ViewHolder holder, int actionState) {
        RecyclerView.ViewHolder previous = selected;
        selected = holder;
        if (previous != null) {
            callback.onSelectedChanged(null, ACTION_STATE_IDLE);
            // clearView runs at once and the view snaps back; androidx first animates it back to
            // its place and calls clearView when that ends.
            callback.clearView(recyclerView, previous);
        }
        if (holder != null) {
            callback.onSelectedChanged(holder, actionState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector != null) {
            detector.onTouchEvent(e);
        }
        if (selected == null) {
            return false;
        }
        drag(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector != null) {
            detector.onTouchEvent(e);
        }
        if (selected != null) {
            drag(rv, e);
        }
    }

    /** Moves the dragged view with the finger; over another item (once the last move is laid out) asks to move there. */
    void drag(RecyclerView rv, MotionEvent e) {
        View view = selected.itemView;
        int flags = callback.getMovementFlags(rv, selected) >> (ACTION_STATE_DRAG * 8) & 0xff;
        switch (e.getActionMasked()) {
            // The list does not scroll by itself when the drag nears its edges, unlike androidx.
            case MotionEvent.ACTION_MOVE:
                if ((flags & (LEFT | RIGHT)) != 0) {
                    view.setTranslationX(e.getX() - grabX - view.getLeft());
                }
                if ((flags & (UP | DOWN)) != 0) {
                    view.setTranslationY(e.getY() - grabY - view.getTop());
                }
                View under = rv.isLayoutRequested() ? null : findOtherChildUnder(rv, view, e.getX(), e.getY());
                if (under != null) {
                    // The result of onMove is ignored, whereas androidx calls onMoved after true;
                    // the target here is whatever item lies under the finger, while androidx
                    // weighs the dragged view's bounds against a move threshold and asks
                    // canDropOver.
                    callback.onMove(rv, selected, rv.getChildViewHolder(under));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                select(null, ACTION_STATE_IDLE);
                break;
        }
    }

    static View findOtherChildUnder(RecyclerView rv, View dragged, float x, float y) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child != dragged && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Empty here; androidx ends the drag when a child disallows intercepting.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract static class Callback {
        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }
}
