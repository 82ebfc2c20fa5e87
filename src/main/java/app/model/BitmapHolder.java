/*
 * Mutable wrapper around one Bitmap, with a static factory that does the same as the constructor.
 */
package app.model;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;

    public static BitmapHolder of(Bitmap bitmap) {
        return new BitmapHolder(bitmap);
    }

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
