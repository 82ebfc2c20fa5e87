/*
 * Callbacks MediaLoader posts on the main thread: each item found, then the rebuilt folder list.
 */
package app.media.picker;

import com.brivotec.media.picker.domain.MediaItem;

import java.util.List;

import media.picker.folder.MediaFolder;

public interface MediaObserver {
    void onItemAdded(MediaItem item);

    void onFoldersChanged(List<MediaFolder> folders);
}
