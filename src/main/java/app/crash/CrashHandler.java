/*
 * Turns an uncaught exception into a text crash report and then notifies registered listeners. The
 * stack trace, optionally prefixed by extra info, is logged line by line to logcat and written to
 * a file supplied by a FileSource. The handlingCrash flag blocks re-entry while a report is being
 * written. reportCrash sets it and writeCrashLog clears it in its finally block, so the two must
 * run in that order.
 */
package app.crash;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import e.u.o.files.FileSource;
import e.u.o.io.MappedFileWriter;
import e.u.o.io.TextFileWriter;
import app.core.util.io.IoUtils;

/**
 * 捕获异常并写到本地
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 存放crash日志
     */
    public File crashDir;
    /**
     * Set by reportCrash before writing and reset in writeCrashLog's finally block; a nested
     * reportCrash during that window returns without writing anything.
     */
    public boolean handlingCrash = false;
    /**
     * When not set, this is created on the first write as a DefaultCrashFileProvider over
     * crashDir.
     */
    public FileSource reporter;

    public List<CrashListener> listeners = new LinkedList<>();

    public interface CrashListener {

        void onCrash(Thread thread, Throwable throwable);
    }

    public final void logCrashInfo(String crashInfo) {
        // 打印异常信息
        Log.e("", "### crash report : " + crashInfo);
        if (!TextUtils.isEmpty(crashInfo)) {
            // Multi-line reports are also logged one line per entry; a single-line report appears
            // only in the first log call.
            if (crashInfo.contains("\n")) {
                String[] items = crashInfo.split("\n");
                if (items != null && items.length > 1) {
                    for (String item : items) {
                        Log.e("", "### crash info : " + item);
                    }
                }
            }
        }
    }

    public void handleException(Throwable ex) {
        reportCrash(null, ex);
    }

    public void reportCrash(String crashInfo, Throwable ex) {
        if (handlingCrash) {
            return; //抛异常时，禁止重入
        }

        // A null throwable has nothing to write.
        if (ex == null) {
            return;
        }

        // Set only after the null check, so a null throwable never leaves the flag stuck on.
        handlingCrash = true;
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String exString = writer.toString();

        if (!TextUtils.isEmpty(crashInfo)) {
            exString = crashInfo + '\n' + exString;
        }

        writeCrashLog(exString);
    }

    public final void writeCrashLog(String ex) {
        try {
            if (reporter == null) {
                reporter = new DefaultCrashFileProvider(crashDir);
            }
            File log = reporter.getLogFile();
            Log.e("", "### =================> crash log at " + log.getAbsolutePath());
            logCrashInfo(ex);

            Closeable writer = null;
            try {
                // Tries the mapped-file writer first and falls back to a plain text writer on
                // IOException; whichever writer was created is closed in the finally block.
                writer = new MappedFileWriter(log.getAbsolutePath(), ex);
            } catch (IOException e) {
                e.printStackTrace();
                writer = new TextFileWriter(log.getAbsolutePath(), ex);
            } finally {
                IoUtils.closeQuietly(writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            handlingCrash = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before any listener runs; listeners are then called in list order,
        // and null entries are skipped.
        handleException(ex);

        for (CrashListener listener : listeners) {
            if (listener != null) {
                listener.onCrash(thread, ex);
            }
        }
    }

}
