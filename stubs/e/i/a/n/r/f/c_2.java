// Shrunk name of Glide's DrawableTransitionOptions, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.r.f;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class c_2 extends DrawableTransitionOptions implements e.i.a.k_2<c_2, Drawable> {
    public static c_2 k() {
        return new c_2();
    }
}
