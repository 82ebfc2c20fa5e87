/*
 * Contract for a picker media source: file filtering, item creation, MediaStore selection, content
 * URI and label resource.
 */
package media.picker.source;

import android.net.Uri;

import com.brivotec.media.picker.domain.MediaItem;

import java.io.File;

public interface MediaSource {

	boolean isSupported(File file);

	MediaItem createItem(int dataStart, File file);

	String getSelection();

	Uri getContentUri(MediaItem mediaItem);

	int getLabelRes();
}
