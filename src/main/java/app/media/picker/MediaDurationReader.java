/*
 * Works out an audio item's duration in whole seconds, first from the cursor row and, when that
 * gives nothing positive, from the file's own metadata through MediaMetadataRetriever. Both
 * methods return 0 for items whose isAudio() is false, and any failure is printed and leaves 0.
 */
package app.media.picker;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.brivotec.media.picker.domain.MediaItem;

import java.io.File;
import java.io.IOException;

public class MediaDurationReader {

    public long readDuration(Cursor cursor, MediaItem item) throws IOException {
        if (!item.isAudio()) {
            return 0;
        }

        long duration = 0;
        try {
            // Column 4 is DURATION in MediaLoader.PROJECTION, in milliseconds, so 90500 becomes
            // 90.
            duration = cursor.getLong(4) / 1000;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (duration <= 0) {
            duration = extractDuration(new File(item.path), item);
        }

        return duration;
    }

    public long extractDuration(File file, MediaItem item) throws IOException {
        if (!item.isAudio()) {
            return 0;
        }

        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Empty or literal "null" text keeps 0, and non-numeric text throws and is caught
            // below.
            if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
                duration = Long.valueOf(time) / 1000;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so the retriever is freed when reading fails too.
            retriever.release();
        }

        return duration;
    }
}
