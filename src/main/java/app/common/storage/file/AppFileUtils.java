package app.common.storage.file;

import android.content.Context;

import java.io.File;

/**
 * The app's folders: on the app's external storage when it is there, else on internal storage.
 * Each folder is created when asked for.
 */
public class AppFileUtils {

    public static File getStorageDir(Context context) {
        return ensure(context.getExternalFilesDir(null), context.getFilesDir());
    }

    public static File getAppDir(Context context) {
        return getStorageDir(context);
    }

    /**
     * The folder of that name in the storage folder.
     */
    public static File getDir(Context context, String name) {
        return ensure(new File(getStorageDir(context), name), null);
    }

    public static File getCacheDir(Context context) {
        return ensure(context.getExternalCacheDir(), context.getCacheDir());
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDir(context);
    }

    private static File ensure(File dir, File fallback) {
        if (dir == null) {
            dir = fallback;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
