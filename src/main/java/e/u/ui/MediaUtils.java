package e.u.ui;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a saved picture or video show in the gallery.
 */
public class MediaUtils {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
