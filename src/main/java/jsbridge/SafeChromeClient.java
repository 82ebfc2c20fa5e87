/*
 * Supplies the parent client's video poster, falling back to a 1x1 RGB_565 bitmap when that call
 * throws or returns null, so callers never receive null.
 */
package jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public class SafeChromeClient extends WebChromeClient {
    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap bitmap = null;
        try {
            bitmap = super.getDefaultVideoPoster();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
        return bitmap;
    }
}
