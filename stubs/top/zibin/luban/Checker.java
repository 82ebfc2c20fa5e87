// Stand-in for the Luban image compressor's Checker.
package top.zibin.luban;

import android.graphics.BitmapFactory;

public class Checker {

    /** Whether the file is an image that can be compressed (JPEG, PNG or WebP). */
    public static boolean isImage(String path) {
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
