/*
 * Receives drag start, each row swap and drag end from TouchCallback for a reorderable list.
 */
package app.chat.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface TouchListener {
    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemCleared(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
}
