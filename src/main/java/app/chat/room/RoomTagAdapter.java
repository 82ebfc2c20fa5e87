/*
 * Supplies room label tag views to a FlowLayout through TagAdapter and tracks one selected
 * position, switching the item background between checked and unchecked drawables. getCheckedLabel
 * turns that position back into a label.
 */
package app.chat.room;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.flowlayout.FlowLayout;
import com.brivotec.domain.RoomLabel;

import app.widget.tag.TagAdapter;

import java.util.List;

public class RoomTagAdapter extends TagAdapter<RoomLabel> {

    /**
     * -1 means no tag is selected.
     */
    public int checkedPosition = -1;

    public RoomTagAdapter(List<RoomLabel> labels) {
        super(labels);
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        checkedPosition = position;

        view.setBackgroundResource(R.drawable.room_tag_item_checked);
    }


    @Override
    public void onUnselected(int position, View view) {
        super.onUnselected(position, view);
        // Resets to -1 whichever position is passed in.
        checkedPosition = -1;
        view.setSelected(false);
        view.setBackgroundResource(R.drawable.room_tag_item_uncheck);
    }

    @Override
    public View getView(FlowLayout parent, int position, RoomLabel label) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.room_tag_item_layout, parent, false);
        TextView tagView = itemView.findViewById(R.id.tv_tag_name);
        if (label != null) {
            // The tag text comes from the label's getColor(); a null label leaves the inflated
            // text unchanged.
            tagView.setText(label.getColor());
        }
        return itemView;
    }

    public RoomLabel getCheckedLabel() {
        // The bounds check returns null when the position no longer fits the current item count.
        if (checkedPosition >= 0 && checkedPosition < getCount()) {
            return getItem(checkedPosition);
        }
        return null;
    }
}
