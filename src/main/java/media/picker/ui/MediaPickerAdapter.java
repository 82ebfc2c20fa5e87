/*
 * Grid adapter for picker items. The view type comes from each item's type field, and type 2
 * inflates a take-photo cell. Every cell is made square at one column's width. Clicks reach the
 * item click listener through a SingleClickListener, except isAudio items whose file is 15 MB or
 * more, which show a toast instead.
 */
package media.picker.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivotec.media.picker.R;
import com.brivotec.media.picker.domain.MediaItem;

import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.click.SingleClickListener;

import java.io.File;

public class MediaPickerAdapter extends ItemAdapter<MediaItem, MediaItemViewHolder> {

	public final int spanCount;
	/**
	 * Computed once in the constructor. Example: a 1080 px screen minus 15 dp (45 px at 3x
	 * density) over 4 columns gives 1035 / 4 = 258 px after integer division.
	 */
	public int itemSize = -1;
	public boolean takePhotoEnabled = false;

	public MediaPickerAdapter() {
		this(4);
	}

	public MediaPickerAdapter(int spanCount) {
		// Clamped to at least 1, so a zero or negative span count cannot cause a division by zero
		// below.
		this.spanCount = Math.max(1, spanCount);
		if (itemSize == -1) {
			itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(15.0F)) / this.spanCount;
		}
	}

	@Override
	public int getItemViewType(int position) {
		MediaItem mediaSource = this.getItem(position);
		return mediaSource.type;
	}

	public int getSpanCount() {
		return this.spanCount;
	}

	public boolean isTakePhotoEnabled() {
		return takePhotoEnabled;
	}

	public boolean isVideoTooBig(MediaItem mediaItem) {
		File file = new File(mediaItem.path);
		// The threshold is 15 * 1024 * 1024 = 15,728,640 bytes; a missing file counts as not too
		// big.
		return file.exists() && file.length() >= (15L * 1024L * 1024L);
	}

	@Override
	public void onBindViewHolder(MediaItemViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		MediaItem item = getItem(position);
		// A new listener on each bind captures this item and position, so a recycled holder
		// reports the item it currently shows.
		holder.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (itemClickListener != null) {
					if (item.isAudio() && isVideoTooBig(item)) {
						Toast.makeText(v.getContext(), R.string.media_video_too_big, Toast.LENGTH_LONG).show();
					} else {
						itemClickListener.onClick(item, position);
					}
				}
			}
		});
		// Applied on every bind; TakePhotoViewHolder resizes its whole cell instead of the
		// thumbnail.
		holder.setThumbnailSize(this.itemSize);
	}

	@Override
	public MediaItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// view type 2 is the "take photo" entry
		if (type == 2) {
			View rootView = inflate2(R.layout.media_picker_take_photo_item, parent);
			return new TakePhotoViewHolder(rootView);
		}

		int itemLayoutId = R.layout.media_picker_media_item_layout;
		return new MediaItemViewHolder(inflate2(itemLayoutId, parent));
	}
}
