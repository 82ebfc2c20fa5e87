/*
 * Adds the files in a fixed status folder on external storage to a MediaLoader's items, before
 * that loader reads its cursor rows. Each file the loader's source supports becomes an item typed
 * video or image by MimeTypeUtils.isVideo on its lowercased name, gets its size from
 * extractDuration, and is posted to observers like a cursor item.
 */
package app.media.picker;

import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.util.Log;

import com.brivotec.media.picker.domain.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import media.picker.source.MediaSource;
import app.base.media.picker.mime.MimeTypeUtils;

public class WhatsAppStatusScanner {

    /**
     * Computed once when the class loads; it is public and static, so changing it affects every
     * scanner.
     */
    public static String statusDirectory = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";

    static {
        Log.e("", "### whatsapp status media : " + statusDirectory);
    }

    public void scan(MediaLoader mediaLoader) throws IOException {
        List<File> scanedFiles = new ArrayList<File>();
        File directory = new File(statusDirectory);
        File[] files = directory.listFiles();
        // listFiles gives null when the folder is missing or can't be read, and nothing is added
        // then.
        if (files == null || files.length == 0) {
            return;
        }

        MediaDurationReader durationReader = new MediaDurationReader();
        MediaSource mediaSource = mediaLoader.mediaSource;
        for (File file : files) {

            if (!mediaSource.isSupported(file)) {
                continue;
            }

            if (scanedFiles.contains(file)) {
                continue;
            }

            scanedFiles.add(file);
            int mediaType = MimeTypeUtils.isVideo(file.getName().toLowerCase()) ? FileColumns.MEDIA_TYPE_VIDEO : FileColumns.MEDIA_TYPE_IMAGE;
            MediaItem item = mediaSource.createItem(mediaType, file);
            item.size = durationReader.extractDuration(file, item);
            mediaLoader.items.add(item);
            mediaLoader.postItemAdded(item);
        }
    }
}
