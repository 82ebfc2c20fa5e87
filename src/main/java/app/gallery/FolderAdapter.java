/*
 * Lists gallery albums with a thumbnail, a title and an item count, and forwards taps to a
 * FolderClickListener. Each bind registers an item click listener on the base adapter, which
 * passes the tapped position and album on to clickListener. The first row takes its thumbnail from
 * the album's item at index 1, and the other rows use the album cover. Thumbnails load through
 * Glide with the same drawable used as placeholder and error image.
 */
package app.gallery;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.compose.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.callback.ItemClickListener;
import app.gallery2.GalleryAlbum;
import com.bumptech.glide.Glide;

public class FolderAdapter extends ItemAdapter<GalleryAlbum, FolderAdapter.FolderViewHolder> {

    public FolderClickListener clickListener;

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The listener reads clickListener at tap time, so a listener set after binding is still
        // used. If none is set, taps are dropped.
        setOnItemClickListener(new ItemClickListener<GalleryAlbum>() {
            @Override
            public void onClick(GalleryAlbum item, int realPos) {
                if (clickListener != null) {
                    clickListener.onFolderClick(realPos, item);
                }
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate2(R.layout.folder_item, parent);
        return new FolderViewHolder(view);
    }

    public void setFolderClickListener(FolderClickListener listener) {
        this.clickListener = listener;
    }


    public static class FolderViewHolder extends BaseViewHolder<GalleryAlbum> {

        public ImageView thumbnailView;

        public TextView nameView;
        public TextView countView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) findView(R.id.item_imageview);
            nameView = (TextView) findView(R.id.item_name);
            countView = (TextView) findView(R.id.item_count);
        }

        @Override
        public void attachItem(GalleryAlbum item, int position) {
            super.attachItem(item, position);

            nameView.setText(item.title);
            // The count is wrapped in parentheses, so 12 shows as (12).
            countView.setText("(" + item.getCount() + ")");

            Uri uri;
            // Position 0 is the only row that uses getItemUri(1) instead of getCover().
            if (position == 0) {
                uri = item.getItemUri(1);
            } else {
                uri = item.getCover();
            }

            // Glide is tied to the thumbnail view, so the request follows that view's lifecycle.
            // The loading drawable shows both while loading and when the load fails.
            Glide.with(thumbnailView)
                    .load(uri)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_loading)
                    .into(thumbnailView);
        }
    }

    public interface FolderClickListener {
        void onFolderClick(int pos, GalleryAlbum albumInfo);
    }
}
