/*
 * Shows room labels on the explore screen as one text view per label, using the single view type
 * this adapter registers.
 */
package app.main.explore.label;

import android.view.View;
import android.widget.TextView;

import com.brivotec.domain.RoomLabel;
import com.share.max.R;

import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class ExploreLabelAdapter extends DelegateAdapter<RoomLabel, ExploreLabelAdapter.LabelViewHolder> {

    public ExploreLabelAdapter() {
        // View type 0 maps to the item_explore_label layout and LabelViewHolder; it is the only
        // type registered here.
        register(0, R.layout.item_explore_label, LabelViewHolder.class);
    }

    public static class LabelViewHolder extends BaseViewHolder<RoomLabel> {

        public TextView labelView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            this.labelView = findView(R.id.tv_explore_label);
        }

        @Override
        public void attachItem(RoomLabel item, int position) {
            super.attachItem(item, position);
            labelView.setText(item.getColor());
        }
    }
}
