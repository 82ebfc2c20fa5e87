package app.im.tencent.element;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Paths of the images that the converters hand to the IM SDK.
 */
public class UriUtils {

    /**
     * The file path of a file Uri; null for any other Uri.
     */
    public static String toPath(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
