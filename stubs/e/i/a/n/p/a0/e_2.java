// Shrunk name of Glide's BitmapPool, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.p.a0;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public interface e_2 extends BitmapPool {
    default Bitmap d(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }
}
