// Stand-in for the disk cache's directory helper, which the served disklrucache lacks: a named folder in the app's
// cache dir.
package app.webcache.storage;

import android.content.Context;

import java.io.File;

public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    public static File getDiskCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
