/*
 * Supplies the timestamp format used in crash log file names and the cache subdirectory that holds
 * crash logs, creating that directory when it is first requested.
 */
package app.crash;

import android.content.Context;

import com.brivotec.crashhandler.CrashModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashFiles {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    public static String currentTimestamp() {
        return dateFormat.format(new Date());
    }

    public static String formatTimestamp(CrashModel crash) {
        return dateFormat.format(crash.getTime());
    }

    /**
     * Builds cacheDir/crashes. The result of mkdirs is ignored, so if creation fails the returned
     * directory may still not exist.
     */
    public static File getCrashDir(Context context) {
        File file = new File(context.getCacheDir() + File.separator + "crashes");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }
}
