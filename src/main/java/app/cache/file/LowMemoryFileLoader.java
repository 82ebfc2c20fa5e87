/*
 * Decodes an SVGA file through the parser. While the system reports low memory, it skips files of
 * 1,048,576 bytes or more and hands the listener DEFAULT_ENTRY instead. The activity manager and
 * one reusable MemoryInfo are fetched once, at construction.
 */
package app.cache.file;

import android.app.ActivityManager;
import android.content.Context;

import app.core.ui.context.AppContextHolder;
import com.opensource.svgaplayer.SVGAParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LowMemoryFileLoader implements FileLoader {
    public ActivityManager activityManager;
    public ActivityManager.MemoryInfo memoryInfo;

    public LowMemoryFileLoader() {
        activityManager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
    }

    /**
     * Refills the shared memoryInfo on every call, so the answer reflects current system state.
     */
    public final boolean isLowMemory() {
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    @Override
    public void load(SVGAParser svgaParser, File file, String url, SVGAParser.ParseCompletion listener)
            throws FileNotFoundException {
        FileInputStream fileInputStream = null;
        // Example: under low memory, a file of exactly 1,048,576 bytes fails the strict less-than
        // test and gets the fallback. A missing file has length 0, so it passes, and
        // FileInputStream then throws FileNotFoundException.
        if (isLowMemory()) {
            // 当前系统为低内存状态时，只加载小于 1mb 的动画
            if (file != null && file.length() < (1024 * 1024)) {
                fileInputStream = new FileInputStream(file);
            } else {
                listener.onComplete(DEFAULT_ENTRY);
                return;
            }
        } else {
            fileInputStream = new FileInputStream(file);
        }

        svgaParser.decodeFromInputStream(fileInputStream, url, listener, true);

    }
}
