/*
 * Binds Music items to MusicMixingViewHolder rows and handles drag feedback and reordering through
 * the TouchListener callbacks. The mode given at construction is passed to every holder, where it
 * decides whether the checkbox is shown.
 */
package music.mixing;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.music.mix.Music;

import app.chat.touch.TouchListener;
import app.ui.adapter2.ItemAdapter;

import java.util.Collections;

public class MusicMixingAdapter extends ItemAdapter<Music, MusicMixingViewHolder> implements TouchListener {
    public final int mode;
    public MusicMixingAdapter(int mode) {
        this.mode = mode;
    }
    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Setting pivot X to 0 makes the 1.1 scale grow rightward from the row's left edge while
        // the row is dragged.
        viewHolder.itemView.setPivotX(0);
        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.1f);
    }

    @Override
    public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromIndex = viewHolder.getAdapterPosition();
        int toIndex = target.getAdapterPosition();
        // Positions beyond the item list are ignored. The swap reorders the backing item list
        // itself, and the row's scale is reset in either case.
        if (fromIndex < getItems().size() && toIndex < getItems().size()) {
            Collections.swap(getItems(), fromIndex, toIndex);
            notifyItemMoved(fromIndex, toIndex);
        }
        onItemCleared(viewHolder);
    }

    @NonNull
    @Override
    public MusicMixingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicMixingViewHolder(inflate2(R.layout.item_mixing_file, parent), mode);
    }
}
