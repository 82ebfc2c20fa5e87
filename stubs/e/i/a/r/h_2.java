// Shrunk name of Glide's RequestOptions, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r;

import android.graphics.Bitmap;

public class h_2 extends com.bumptech.glide.request.RequestOptions implements a_2<h_2> {
    public static h_2 z0(e.i.a.n.n_2<Bitmap> transformation) {
        return new h_2().r0(transformation);
    }
}
