/*
 * Finds this package's installed APK through PackageManager and reads its channel string on a new
 * thread. The result is posted to the main looper, so the callback runs on the main thread
 * whenever a read is attempted. When there is no context or no path, the callback instead gets an
 * empty string at once, on the calling thread.
 */
package apk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class ApkChannelLoader {

    /**
     * Returns the public source directory from this package's own ApplicationInfo, or null when
     * the lookup throws anything.
     */
    public static String getApkPath(Context context) {
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            return ai.publicSourceDir;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static void readChannelAsync(Context context, ChannelCallback callback) {

        if (context == null) {
            if (callback != null) {
                callback.onChannelRead("");
            }
        } else {
            String apkPath = getApkPath(context);
            if (TextUtils.isEmpty(apkPath)) {
                if (callback != null) {
                    callback.onChannelRead("");
                }

                return;
            }
            // 自定义的线程
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays empty if reading throws. readChannel can also return null, and that
                    // null is passed to the callback unchanged.
                    String channel = "";
                    try {
                        File apk = new File(apkPath);
                        channel = ApkChannelReader.readChannel(apk);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    final String result = channel;

                    // 回到主线程回调结果
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // callback may be null; the read still runs and the result is dropped.
                            if (callback != null) {
                                callback.onChannelRead(result);
                            }
                        }
                    });
                }
            }, "apk");
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    //结果回调
    public interface ChannelCallback {
        void onChannelRead(String channel);
    }
}
