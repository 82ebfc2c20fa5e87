/*
 * Shows media items in a grid and routes taps to the base adapter's item click listener. Videos of
 * 15 MB or more are blocked with a toast. onCreateViewHolder delegates to the overridable
 * newViewHolder so that subclasses can add layouts. Each bind installs a click handler that
 * captures the item and position of that bind. The holder loads the item's uri with Glide and
 * shows a badge for videos and GIFs, hiding it for still images.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvano.compose.R;
import com.syvano.domain.GalleryItem;

import e.u.ui.ClickGuard;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;

import java.io.File;

public class GalleryAdapter extends ItemAdapter<GalleryItem, GalleryAdapter.GalleryViewHolder> {

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final GalleryItem item = getItem(position);
        // The handler keeps the item and position from this bind, so a tap reports those values
        // until the row is bound again.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which isFastClick returns true is ignored before any other check.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    // Only videos are size-checked, and the check reads the file from disk on each
                    // tap.
                    if (item.isVideo() && isTooBig(item)) {
                        Toast.makeText(v.getContext(), R.string.video_too_big, Toast.LENGTH_LONG).show();
                    } else {
                        itemClickListener.onClick(item, position);
                    }
                }
            }
        });
    }

    public final boolean isTooBig(GalleryItem item) {
        // 15 MB
        return new File(item.path).exists()
                && new File(item.path).length() >= 15728640L;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routing through newViewHolder lets CameraGalleryAdapter add its take-photo layout by
        // overriding only that method.
        return newViewHolder(parent, viewType);
    }

    public GalleryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_layout, parent, false);
        return new GalleryViewHolder(view);
    }


    public static class GalleryViewHolder extends BaseViewHolder<GalleryItem> {

        public ImageView imageView;
        public ImageView typeImageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_imageview);
            typeImageView = (ImageView) itemView.findViewById(R.id.item_type_imageview);
        }

        @Override
        public void attachItem(GalleryItem item, int position) {
            super.attachItem(item, position);
            Glide.with(imageView).load(item.uri).into(imageView);
            // The checks run in order: video, image, then GIF. An item that matches none keeps
            // whatever badge state the recycled holder had.
            if (item.isVideo()) {
                setTypeVisibility(View.VISIBLE);
                typeImageView.setImageResource(R.drawable.news_video_play);
            } else if (item.isImage()) {
                setTypeVisibility(View.GONE);
            } else if (item.isGif()) {
                setTypeVisibility(View.VISIBLE);
                typeImageView.setImageResource(R.drawable.gif_type);
            }
        }

        public void setTypeVisibility(int visibility) {
            // findViewById gives null when a layout lacks the badge view, so a missing badge is
            // skipped here instead of failing.
            if (typeImageView != null)
                typeImageView.setVisibility(visibility);
        }
    }
}
