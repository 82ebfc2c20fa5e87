package common.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Decodes an image file; null when the path is empty or the file isn't an image.
 */
public class BitmapDecoder {

    public static Bitmap decode(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
