// Shrunk name of Glide's RoundedCorners, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.r.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class y extends RoundedCorners implements e.i.a.n.n_2<Bitmap> {
    public y(int roundingRadius) {
        super(roundingRadius);
    }
}
