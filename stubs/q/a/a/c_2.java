// Stand-in for the Luban image compressor's checker under its shrunk name.
package q.a.a;

import android.graphics.BitmapFactory;

public class c_2 {

    /** Whether the file is an image that can be compressed (JPEG, PNG or WebP). */
    public static boolean a(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType != null && (options.outMimeType.endsWith("jpeg")
                || options.outMimeType.endsWith("png") || options.outMimeType.endsWith("webp"));
    }
}
