/*
 * Measures and deletes the app's cache directories: the internal cache and, when external storage
 * is mounted, the external cache too. deleteDir and getDirSize walk a directory tree recursively,
 * and clearAppCache and getCacheSize apply them to both cache roots. isCacheOverLimit sums both
 * sizes and compares the total against a fixed limit.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 清除缓存
 */

public class CacheUtils {
    /**
     * 清除APP缓存
     **/
    public static void clearAppCache(Context context) {
        // deleteDir removes the cache directory itself after its children, not just its contents.
        deleteDir(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件目录
     **/
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            // A null from list(), as for an unreadable directory, skips the loop and falls through
            // to deleting the directory.
            for (int i = 0; children != null && i < children.length; ++i) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first child that fails to delete, so the siblings after it are left
                // in place and the call returns false.
                if (!success) {
                    return false;
                }
            }
        }

        // A null input returns false, and a plain file is deleted directly because isDirectory is
        // false for it.
        return dir != null && dir.delete();
    }

    /**
     * 计算缓存大小
     **/
    public static long getCacheSize(Context context) {
        long cacheSize = getDirSize(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheSize += getDirSize(context.getExternalCacheDir());
        }

        return cacheSize;
    }

    public static long getDirSize(File dir) {
        long size = 0;

        try {
            File[] listFils = dir.listFiles();
            for (int i = 0; i < listFils.length; i++) {
                //如果是文件夹,递归获取文件夹大小，
                if (listFils[i].isDirectory()) {
                    size += getDirSize(listFils[i]);
                } else {
                    size += listFils[i].length();
                }
            }
        }
        catch (Exception e) {
            // A null dir or a null listFiles result throws above and is swallowed here, so the
            // size counted so far is returned, which is 0 for a null dir.
            e.printStackTrace();
        }
        return size;
    }

    /***清除缓存的条件，文件大小 */
    public static boolean isCacheOverLimit(Context context) {
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes, which fits in an int; the check passes only
        // when the total is strictly larger.
        long limitSize = 1024 * 1024 * 1024;
        try {
            if (getCacheSize(context) > limitSize) {
                Log.i("isNeedClean","超过大小清缓存");
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
