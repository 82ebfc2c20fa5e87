/*
 * Makes a copy of the app's own installed APK in the cache directory with a channel value written
 * into it, working off the main thread. extractChannelAsync gets the APK path from PackageManager.
 * A worker thread then removes old .apk files from the cache, copies the APK with
 * FileUtils.copyFile, and writes the channel with ApkChannel.writeChannel. The resulting file, or
 * null, is passed to ResultCallback on the main looper.
 */
package apk.channel2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class ApkUtils {
    public static void clearApkCache(File cacheDir) {
        deleteApkFiles(cacheDir);
    }

    /**
     * Deletes only direct children whose names end in .apk. Subdirectories are not walked, and a
     * failed delete is ignored.
     */
    public static void deleteApkFiles(File dir) {
        if (dir != null && dir.exists()) {
            File[] childFiles = dir.listFiles();
            if (childFiles == null || childFiles.length <= 0) {
                return;
            }
            for (File file : childFiles) {
                if (file.getName().endsWith(".apk")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns publicSourceDir, the path of the installed APK. Any failure is printed and null is
     * returned.
     */
    public static String getApkPath(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String apkPath = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            apkPath = appInfo.publicSourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    /**
     * A null context returns without calling the callback. A missing APK path calls the callback
     * with null at once, on the calling thread. Otherwise the callback runs later on the main
     * thread.
     */
    public static void extractChannelAsync(final Context context, final String newApkName, final String channelContent, final ResultCallback callback) {
        if (context == null) {
            return;
        }
        final String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File dstFile = null;
                try {
                    File originApkFile = new File(apkPath);
                    File cacheDir = context.getCacheDir();
                    // Clearing first removes earlier copies, including any with the same name,
                    // before the new copy is made.
                    ApkUtils.clearApkCache(cacheDir);
                    File newApkFile = new File(cacheDir, newApkName);
                    // The channel is written only after a successful copy. dstFile is assigned
                    // either way and stays null only when an exception is thrown before that
                    // point.
                    if (FileUtils.copyFile(originApkFile, newApkFile)) {
                        ApkChannel.writeChannel(newApkFile, channelContent);
                    }
                    dstFile = newApkFile;
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                final File result = dstFile;

                // The result is posted to the main looper so the callback can update UI.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }, "apk");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public static interface ResultCallback {
        public void onResult(File file);
    }
}
