// Shrunk name of Glide's GifDrawable, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.r.h;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class c_2 extends GifDrawable {
    public c_2(Resources res, Bitmap firstFrame, byte[] data) {
        super(res, firstFrame, data);
    }
}
