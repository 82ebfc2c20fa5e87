/*
 * A view holder base that forces each bound item view into a square whose side length is held in
 * size.
 */
package app.chatroom.panel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;

public abstract class SquareItemHolder<T> extends BaseViewHolder<T> {
    public int size;

    public SquareItemHolder(View itemView) {
        super(itemView);

        if (size == 0) {
            // Starts at a quarter of the screen width, for example 270 px on a 1080 px wide
            // screen. The field is public and read on every bind, so it can be reassigned before
            // binding.
            size = DisplayUtils.screenWidth() / 4;
        }
    }

    @Override
    public void attachItem(T item, int position) {
        super.attachItem(item, position);
        applySize();
    }

    // Makes the item a square, a quarter of the screen width on each side.
    public void applySize() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        params.width = size;
        params.height = size;
        itemView.setLayoutParams(params);
    }
}
