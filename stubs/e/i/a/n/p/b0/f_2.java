// Shrunk name of Glide's InternalCacheDiskCacheFactory, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.p.b0;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public class f_2 extends InternalCacheDiskCacheFactory {
    public f_2(Context context, long maxSize) {
        super(context, maxSize);
    }
}
