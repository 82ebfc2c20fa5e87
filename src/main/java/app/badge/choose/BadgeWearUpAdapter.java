/*
 * Shows the badges a user wears as a reorderable row of icons and reacts to drag gestures through
 * TouchActionListener. onItemSelected enlarges the held row. onItemMoved swaps two entries in the
 * backing list and then restores the row's scale. onItemCleared resets the scale. A badge with no
 * medium image URL is drawn as an empty slot with its own background.
 */
package app.badge.choose;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.user.domain.Badge;
import com.share.max.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.touch.TouchActionListener;
import com.bumptech.glide.Glide;

import java.util.Collections;

public class BadgeWearUpAdapter extends ItemAdapter<Badge, BadgeWearUpAdapter.WearUpViewHolder> implements TouchActionListener {

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Enlarges the dragged row to 130% of its size as feedback while it is held.
        viewHolder.itemView.setScaleX((float) 1.3);
        viewHolder.itemView.setScaleY((float) 1.3);
    }

    @Override
    public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX((float) 1);
        viewHolder.itemView.setScaleY((float) 1);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder sourceHolder, RecyclerView.ViewHolder targetHolder) {
        int fromPosition = sourceHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        // Both positions must be below the list size. For example, with 3 items a move from 1 to 2
        // swaps them, while a target of 3 is ignored.
        if (fromPosition < getItems().size() && toPosition < getItems().size()) {
            Collections.swap(getItems(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // Scale is reset after every move attempt, even a skipped one, so the row returns to
        // normal size.
        onItemCleared(sourceHolder);
    }

    @NonNull
    @Override
    public WearUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate2(R.layout.item_badge_wear_up, parent);
        return new WearUpViewHolder(itemView);
    }

    public static class WearUpViewHolder extends BaseViewHolder<Badge> {

        public final ImageView badgeIcon;

        public WearUpViewHolder(View itemView) {
            super(itemView);
            badgeIcon = (ImageView) findView(R.id.iv_badge);
        }

        @Override
        public void attachItem(Badge item, int index) {
            super.attachItem(item, index);
            String url = item.getValue(Badge.BadgeStyle.MEDIUM);
            // A null or empty URL marks an empty slot.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(badgeIcon)
                        .load(url)
                        .placeholder(R.drawable.ic_badge_place_holder)
                        .into(badgeIcon);
                badgeIcon.setBackground(getContext().getResources().getDrawable(R.drawable.bg_badge));
            } else {
                // Empty slot: clear the image and show the placeholder background
                badgeIcon.setImageBitmap(null);
                badgeIcon.setBackground(getContext().getResources().getDrawable(R.drawable.ic_badge_wear_up_bg));
            }
        }
    }
}
