// Shrunk name of Glide's CenterCrop, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.r.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class i_2 extends CenterCrop implements e.i.a.n.n_2<Bitmap> {
}
