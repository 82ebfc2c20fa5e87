/*
 * Receives drag events from ItemTouchCallback: a holder picked up, a holder released, and each
 * move of a source holder over a target.
 */
package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface TouchActionListener {
    void onItemSelected(RecyclerView.ViewHolder viewHolder);
    void onItemCleared(RecyclerView.ViewHolder viewHolder);
    void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
}
