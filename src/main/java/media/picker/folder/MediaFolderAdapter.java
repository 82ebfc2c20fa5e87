/*
 * Shows MediaFolder rows. Each row has the folder name, its item count in parentheses and a Glide
 * thumbnail. The same loading drawable is used while the thumbnail loads and when loading fails.
 */
package media.picker.folder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.media.picker.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MediaFolderAdapter extends ItemAdapter<MediaFolder, MediaFolderAdapter.FolderViewHolder> {

	@Override
	public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View folderItemView = inflate2(R.layout.media_picker_folder_item, parent);
		return new FolderViewHolder(folderItemView);
	}

	/**
	 * Looks up its three views once at construction; attachItem fills them for each row.
	 */
	public static class FolderViewHolder extends BaseViewHolder<MediaFolder> {

		public ImageView thumbnail;
		public TextView nameView;
		public TextView countView;

		public FolderViewHolder(View itemView) {
			super(itemView);
			thumbnail = findView(R.id.item_imageview);
			nameView = findView(R.id.item_name);
			countView = findView(R.id.item_count);
		}

		@Override
		public void attachItem(MediaFolder item, int position) {
			super.attachItem(item, position);
			nameView.setText(item.name);
			// Example: a folder of 12 items shows "(12)"; an empty one shows "(0)". If the first
			// folder holds only one item, getItemUri(1) gives "", so no real cover URI is loaded.
			countView.setText("(" + item.getItemCountText() + ")");

			// the first folder uses its second item as the cover
			String itemUri = position == 0 ? item.getItemUri(1) : item.getCoverUri();
			((RequestBuilder) ((RequestBuilder) Glide.with(thumbnail).load(itemUri).placeholder(R.drawable.imagepicker_image_loading))
					.error(R.drawable.imagepicker_image_loading))
					.into(thumbnail);
		}
	}
}
