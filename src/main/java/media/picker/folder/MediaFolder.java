package media.picker.folder;

import androidx.annotation.NonNull;

import com.brivotec.media.picker.domain.MediaItem;

import e.u.ui.CollectionUtils;

import java.util.List;

public class MediaFolder {

	public final String name;
	/**
	 * Stored as passed in, so addItem and getItems work on the caller's list.
	 */
	public final List<MediaItem> items;

	public MediaFolder(String name, @NonNull List<MediaItem> items) {
		this.name = name;
		this.items = items;
	}

	public void addItem(MediaItem item) {
		this.items.add(item);
	}

	public String getCoverUri() {
		return getItemUri(0);
	}

	public String getItemCountText() {
		return CollectionUtils.isNotEmpty(items) ? String.valueOf(items.size()) : "0";
	}

	public List<MediaItem> getItems() {
		return this.items;
	}

	public String getItemUri(int position) {
		// An empty list or an index past the end gives "", e.g. position 1 in a one-item folder.
		if (!CollectionUtils.isNotEmpty(items) || position >= items.size()) {
			return "";
		}

		MediaItem item = items.get(position);
		if (item.uri != null) {
			return item.uri.toString();
		}
		return "file://" + item.path;
	}
}
