/*
 * Shows frame stickers as fixed-size cells, loading each sticker's url image with 4 dp rounded
 * corners and marking one cell as chosen. The adapter keeps the selection as a position in
 * selectedIndex, with -1 for none. On each bind it sets the holder's selected flag from that
 * position before the base bind runs, and attachItem reads the flag to pick the checked or plain
 * look. The look is applied only when a row is bound, so a new selectedIndex shows only once the
 * affected rows are bound again.
 */
package app.camera.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.camera.ui.R;

import app.camera.sticker.Sticker;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.ui.DisplayUtils;

public class FrameAdapter extends ItemAdapter<Sticker, FrameAdapter.FrameViewHolder> {

    /**
     * Pixel sizes given to every created cell, so all cells share one size whatever the layout
     * manager would choose.
     */
    public final int itemWidth, itemHeight;
    public int selectedIndex = -1;

    public FrameAdapter(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * Returns the url of the selected sticker, so getItem needs selectedIndex to still be inside
     * the current list.
     */
    public String getSelectedKey() {
        return selectedIndex == -1 ? null : getItem(selectedIndex).url;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        FrameViewHolder.setSelected(holder, selectedIndex == position);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View itemView = inflate2(R.layout.photo_border_item, parent);
        // The cast requires the inflated view to carry RecyclerView layout params.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
        return new FrameViewHolder(itemView);
    }

    public static class FrameViewHolder extends BaseViewHolder<Sticker> {
        public FrameLayout container;
        public ImageView checkedView;
        public ImageView imageView;
        public boolean selected;

        public FrameViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.border_container);
            checkedView = itemView.findViewById(R.id.border_checked);
            imageView = itemView.findViewById(R.id.border_img);
        }

        public static boolean setSelected(FrameViewHolder holder, boolean selected) {
            return holder.selected = selected;
        }

        @Override
        public void attachItem(Sticker sticker, int position) {
            super.attachItem(sticker, position);
            if (selected) {
                checkedView.setVisibility(View.VISIBLE);
                container.setBackgroundResource(R.drawable.border_bg_checked);
            } else {
                checkedView.setVisibility(View.GONE);
                container.setBackgroundResource(R.drawable.border_bg);
            }
            RoundedCorners roundedCorners = new RoundedCorners(DisplayUtils.dpToPx(4.0F));
            RequestBuilder<?> requestBuilder = Glide.with(imageView)
                    .load(sticker.url)
                    .transform(roundedCorners);
            // Glide ties the request to the view, and loading into the same ImageView of a reused
            // holder replaces the earlier load.
            requestBuilder.into(imageView);
        }
    }
}
