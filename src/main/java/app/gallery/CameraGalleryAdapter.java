/*
 * Extends the gallery grid with a take-photo cell and square sizing for camera-source items. The
 * view type is the item's source value: type 2 inflates the take-photo layout, and any other type
 * falls back to the base gallery layout. On each bind the square side is computed once from the
 * screen width and cached in itemSize. That size is applied to items whose source is 1 before the
 * base class binds the image.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvano.compose.R;
import com.syvano.domain.GalleryItem;

import app.gallery.GalleryAdapter.GalleryViewHolder;
import device.info.DimensionUtils;

public class CameraGalleryAdapter extends GalleryAdapter {

    /**
     * -1 means the size is not computed yet. The first adjustItemSize call fills it, and it is not
     * recomputed after that, even if the screen width changes.
     */
    public int itemSize = -1;

    @Override
    public int getItemViewType(int position) {
        return getItem(position).source;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        GalleryItem item = getItem(position);
        adjustItemSize(holder, item);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public GalleryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // take photo item
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.gallery_take_photo_item, parent, false);
            return new GalleryViewHolder(itemView);
        }
        return super.newViewHolder(parent, viewType);
    }

    public final void adjustItemSize(GalleryAdapter.GalleryViewHolder holder, GalleryItem item) {
        if (holder == null) {
            return;
        }

        if (itemSize == -1) {
            Context context = holder.imageView.getContext();
            // On a 1080 px wide screen where 15 dp is 45 px, the side is (1080 - 45) / 4 = 258 px.
            // Integer division drops the remainder.
            itemSize = (DimensionUtils.getScreenWidth(context)
                    - DimensionUtils.dpToPx(context, 15f)) / 4;
        }

        if (item.source == 1) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // The layout params are reset only when a side differs, so an already-sized image does
            // not request a new layout on every bind.
            if (layoutParams.width != itemSize || layoutParams.height != itemSize) {
                layoutParams.width = layoutParams.height = itemSize;
                holder.imageView.setLayoutParams(layoutParams);
            }
        }
    }
}
