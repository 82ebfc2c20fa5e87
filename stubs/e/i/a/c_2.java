// Shrunk name of Glide's Glide, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class c_2 {
    public final com.bumptech.glide.Glide glide;

    public c_2(com.bumptech.glide.Glide glide) {
        this.glide = glide;
    }

    public static c_2 d(Context context) {
        return new c_2(com.bumptech.glide.Glide.get(context));
    }

    /** True while the loader hasn't been set up yet. */
    public static boolean q() {
        return !com.bumptech.glide.Glide.isInitialized();
    }

    public static j_2 x(Context context) {
        return new j_2(d(context), null, null, context);
    }

    public static j_2 w(Activity activity) {
        return x(activity);
    }

    public static j_2 A(Activity activity) {
        return x(activity);
    }

    public static j_2 y(View view) {
        return x(view.getContext());
    }

    /** The disk cache file of a url's download (it may not exist yet). */
    public java.io.File h(String url) {
        return glide.cacheFile(url);
    }

    public void c() {
        glide.clearMemory();
    }

    public void u(int level) {
        glide.trimMemory(level);
    }
}
