/*
 * Presents string tags as an endless carousel: the adapter reports Integer.MAX_VALUE items and
 * maps each position onto the real list by modulo before binding text and a click listener.
 */
package app.chat.room;

import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;

import e.u.ui.CollectionUtils;
import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class RoomTagCarouselAdapter extends DelegateAdapter<String, RoomTagCarouselAdapter.TagViewHolder> {

    public RoomTagCarouselAdapter() {
        // Starts with no items; getItems may then be empty until items are supplied.
        super(null);
    }

    // endless carousel: positions wrap around the item list
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RoomTagCarouselAdapter.TagViewHolder holder, int position) {
        // With no items nothing is bound, which also avoids a modulo by zero.
        if (CollectionUtils.isNotEmpty(getItems())) {
            // With 3 items, position 7 maps to index 1; the raw position, not the index, goes to
            // attachItem and the click listener.
            String text = getItem(position % getItems().size());
            holder.attachItem(text, position);
            bindClickListener(holder, text, position);
        }
    }

    public static class TagViewHolder extends BaseViewHolder<String> {

        public final TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag_name);
        }

        @Override
        public void attachItem(String item, int position) {
            super.attachItem(item, position);
            tagView.setText(item);
        }
    }

}
