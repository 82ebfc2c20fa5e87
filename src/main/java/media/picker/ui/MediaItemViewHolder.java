/*
 * Binds one media grid cell. It loads a Glide thumbnail from the item's URI, or from its file path
 * when the URI is null. It also shows a type badge chosen by media kind and a duration label.
 * MediaPickerAdapter resizes the thumbnail through setThumbnailSize after binding, and
 * TakePhotoViewHolder overrides that sizing for its own cell.
 */
package media.picker.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.media.picker.R;
import com.brivotec.media.picker.domain.MediaItem;

import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public class MediaItemViewHolder extends BaseViewHolder<MediaItem> {

	public ImageView thumbnail;
	public ImageView typeIcon;
	public TextView durationView;

	public MediaItemViewHolder(View itemView) {
		super(itemView);
		thumbnail = itemView.findViewById(R.id.item_imageview);
		typeIcon = itemView.findViewById(R.id.item_type_imageview);
		durationView = findView(R.id.duration_tv);
	}

	@Override
	public void attachItem(MediaItem item, int position) {
		BaseRequestOptions request;
		if (item.uri != null) {
			request = Glide.with(thumbnail).load(item.uri);
			Log.e("", "### load from uri : " + item.uri);
		} else {
			request = Glide.with(thumbnail).load(new File(item.path));
		}

		((RequestBuilder) ((RequestBuilder) request
				.placeholder(R.drawable.imagepicker_image_loading))
				.error(R.drawable.imagepicker_image_loading))
				.into(thumbnail);
		// isAudio items get the video icon, isVideo items get the gif badge and images hide the
		// badge. An item matching none of these keeps whatever badge state the recycled view
		// already had.
		if (item.isAudio()) {
			setTypeIconVisibility(View.VISIBLE);
			typeIcon.setImageResource(R.drawable.media_picker_video_icon);

		} else if (item.isImage()) {
			setTypeIconVisibility(View.GONE);

		} else if (item.isVideo()) {
			setTypeIconVisibility(View.VISIBLE);
			typeIcon.setImageResource(R.drawable.media_picker_gif_type);
		}
		bindDuration(item);
	}

	/**
	 * Writes layout params only when the size differs, which avoids a new layout request on every
	 * bind.
	 */
	public void setThumbnailSize(int size) {
		if (this.thumbnail == null) {
			return;
		}

		ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
		if (lp.width != size || lp.height != size) {
			lp.width = size;
			lp.height = size;
			thumbnail.setLayoutParams(lp);
		}
	}

	public void setTypeIconVisibility(int visibility) {
		if (this.typeIcon != null) {
			typeIcon.setVisibility(visibility);
		}
	}

	/**
	 * The label reads item.size as seconds, e.g. 90 shows 01:30, and appears only for isAudio
	 * items. Other items hide it so a recycled cell does not keep an old duration.
	 */
	public void bindDuration(MediaItem item) {
		if (durationView == null) {
			return;
		}
		if (item.isAudio()) {
			durationView.setVisibility(View.VISIBLE);
			durationView.setText(DurationFormatter.formatDuration(item.size));
		} else {
			durationView.setVisibility(View.GONE);
		}
	}
}
