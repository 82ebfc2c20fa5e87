// Shrunk name of Glide's BitmapTransformation, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.r.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public abstract class f_2 extends BitmapTransformation implements e.i.a.n.n_2<Bitmap> {
    public abstract Bitmap c(e.i.a.n.p.a0.e_2 pool, Bitmap toTransform, int outWidth, int outHeight);

    /** Adds what sets this transformation apart to a cache key (no cache key here uses it). */
    public void a(MessageDigest messageDigest) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return c(pool::get, toTransform, outWidth, outHeight);
    }
}
