/*
 * Configures ItemTouchHelper for long-press dragging along the horizontal axis, with swiping
 * turned off. It reports the selection, each move and the end of a drag to a TouchActionListener.
 */
package app.ui.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public TouchActionListener listener;

    public ItemTouchCallback(TouchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true makes ItemTouchHelper treat the move as accepted, whatever the listener
        // did with it.
        listener.onItemMoved(viewHolder, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only non-idle states, such as the start of a drag, count as a selection.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Skips the listener during a layout pass, when RecyclerView forbids any adapter changes
        // the listener might make.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        listener.onItemCleared(viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Left and right only; swipe flags of 0 match isItemViewSwipeEnabled returning false.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }
}
