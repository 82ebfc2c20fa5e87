package app.media.picker;

import android.net.Uri;

import com.brivotec.media.picker.domain.MediaItem;

/**
 * The uri is null when neither a content uri nor a file uri could be built.
 */
public interface OnMediaPickedListener {
    /**
     * On Media Picked
     *
     * @param item the MediaItem
     */
    void onMediaPicked(MediaItem item, Uri uri);
}
