/*
 * Shows CacheKey items as a grid of GifImageView cells. One of two item layouts is chosen for
 * every cell by isGifMode at construction. An optional ItemSizer sets each cell's dimensions on
 * every bind. Each holder loads the item's name through Glide as raw bytes and decodes them into a
 * GifDrawable. It tags the view with the requested name so that a load finishing after the cell
 * was recycled is dropped.
 */
package app.gif.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.share.max.R;

import app.core.CacheKey;
import app.gif.popup.layout.ItemSizer;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.io.IOException;

public class GifGridAdapter extends ItemAdapter<CacheKey, GifGridAdapter.GifViewHolder> {

    /**
     * May be null, in which case cells keep the size given by their layout.
     */
    public final ItemSizer itemSizer;
    public final boolean isGifMode;

    public GifGridAdapter(ItemSizer itemSizer, boolean isGifMode) {
        this.itemSizer = itemSizer;
        this.isGifMode = isGifMode;
    }

    @Override
    public void onBindViewHolder(GifViewHolder viewHolder, int pos) {
        super.onBindViewHolder(viewHolder, pos);
        // Sizing runs after the base bind, on every bind, so a recycled cell is resized for its
        // new position.
        if (this.itemSizer != null) {
            this.itemSizer.size(viewHolder, pos, getItem(pos));
        }
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is ignored, so every cell of one adapter uses the same layout. true selects
        // the search layout.
        int layout = this.isGifMode ? R.layout.search_gif_item_layout : R.layout.gif_grid_item_layout;
        return new GifViewHolder(inflate2(layout, parent));
    }

    public static class GifViewHolder extends BaseViewHolder<CacheKey> {

        /**
         * Found by R.id.extra_img in the inflated item layout.
         */
        public GifImageView gifImage;

        public GifViewHolder(View itemView) {
            super(itemView);
            this.gifImage = itemView.findViewById(R.id.extra_img);
        }

        @Override
        public void attachItem(CacheKey item, int pos) {
            super.attachItem(item, pos);
            String name = item.name;

            // The tag records which name this cell currently wants. A Glide result for an earlier
            // item finds a different tag and is ignored, so a recycled cell does not show a stale
            // gif.
            gifImage.setTag(name);
            // This placeholder stays visible until the bytes arrive, and also stays if decoding
            // fails.
            gifImage.setImageResource(R.drawable.image_loading);

            // Loading as byte[] keeps the whole file, which GifDrawable needs so that it can
            // decode and play every frame.
            Glide.with(getContext())
                    .as(byte[].class)
                    .load(name)
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {
                            if (name.equals(gifImage.getTag())) {
                                try {
                                    gifImage.setImageDrawable(new GifDrawable(resource));
                                } catch (IOException e) {
                                    // On a decode failure the error is only printed and the
                                    // placeholder remains.
                                    e.printStackTrace();
                                }

                            }
                        }
                    });

        }
    }
}
