// Stand-in for the disk cache's directory helper under its shrunk package: a named folder in the app's cache dir.
package e.i0.i1.b.c;

import android.content.Context;

import java.io.File;

public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    public static File getDiskCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
