/*
 * Describes the picker's image source. Files are accepted by lowercased name through
 * MimeTypeUtils, and items are created with type 1, or category 10 when the path ends in gif.
 * MediaStore queries filter on the image media type against the external images URI.
 */
package media.picker.source;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brivotec.media.picker.R;
import com.brivotec.media.picker.domain.MediaItem;

import app.base.media.picker.mime.MimeTypeUtils;

import java.io.File;

public class AllPhotosMediaSource implements MediaSource {

	@Override
	public boolean isSupported(File file) {
		if (file == null) {
			return false;
		}
		return MimeTypeUtils.isSupported(file.getName().toLowerCase());
	}

	@Override
	public MediaItem createItem(int id, File file) {
		if (file == null) {
			return null;
		}

		String path = file.getAbsolutePath();
		MediaItem mediaSource = MediaItem.create(1, path);
		// gif files get their own category
		if (!TextUtils.isEmpty(path) && path.endsWith("gif")) {
			mediaSource.category = 10;
		}
		return mediaSource;
	}


	@Override
	public String getSelection() {
		return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
	}

	@Override
	public Uri getContentUri(MediaItem item) {
		// Returns the same URI for every item, whatever the argument.
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	public int getLabelRes() {
		return R.string.media_all_photos;
	}
}
