// Shrunk name of Glide's DiskCacheStrategy, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.p;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class j_2 extends DiskCacheStrategy {
    public static final j_2 a = new j_2(true);
    public static final j_2 b = new j_2(false);
    public static final j_2 c = new j_2(true);
    public static final j_2 d = new j_2(false);
    public static final j_2 e_4 = new j_2(true);

    private j_2(boolean cacheData) {
        super(cacheData);
    }
}
