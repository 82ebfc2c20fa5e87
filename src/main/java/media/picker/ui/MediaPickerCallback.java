/*
 * Item click listener typed to MediaItem; it serves as the adapter's click callback.
 */
package media.picker.ui;

import com.brivotec.media.picker.domain.MediaItem;

import e.u.ui.callback.ItemClickListener;

public interface MediaPickerCallback extends ItemClickListener<MediaItem> {

}
