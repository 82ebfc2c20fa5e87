/*
 * Contract that takes a bitmap and an int, returns a bitmap, and has a separate finish() call.
 */
package app.image.filter;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap applyFilter(Bitmap bitmap, int i);

    void finish();
}
