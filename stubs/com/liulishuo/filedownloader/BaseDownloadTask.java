// Stand-in for the file downloader's task BaseDownloadTask: downloads its URL to its path through the
// served okhttp3 on a worker thread, and reports pending, progress, completion or error to its listener on
// the main thread.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDownloadTask {

    public static final OkHttpClient client = new OkHttpClient();
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String url;
    public String path;
    public int callbackProgressTimes = 100;
    public FileDownloadListener listener = new FileDownloadListener();
    public volatile okhttp3.Call call;
    public volatile boolean running;
    public volatile long soFarBytes;
    public volatile long totalBytes;

    public BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener != null ? listener : new FileDownloadListener();
        return this;
    }

    public int getId() {
        // The library makes the id from an MD5 hash of the URL and path. This stub uses
        // String.hashCode, so its ids differ from the library's for the same task.
        return (url + "|" + path).hashCode();
    }

    public String getPath() {
        return path;
    }

    public boolean isRunning() {
        return running;
    }

    public int start() {
        FileDownloader.getImpl().tasks.put(getId(), this);
        running = true;
        executor.execute(this::download);
        return getId();
    }

    /**
     * No paused callback reaches the listener here, unlike the library. Cancelling the call ends
     * the worker's download early, and running being false keeps the error path silent.
     */
    public boolean pause() {
        boolean wasRunning = running;
        running = false;
        if (call != null) {
            call.cancel();
        }
        return wasRunning;
    }

    public void download() {
        File target = new File(path);
        File temp = new File(path + ".temp");
        try {
            call = client.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                totalBytes = body.contentLength();
                post(() -> listener.pending(this, 0, (int) totalBytes));
                if (temp.getParentFile() != null) {
                    temp.getParentFile().mkdirs();
                }
                long step = Math.max(1, totalBytes / Math.max(1, callbackProgressTimes));
                long reported = 0;
                byte[] buffer = new byte[8192];
                // A FileOutputStream opened this way starts the temp file empty on every start.
                // The library instead resumes a paused download from the bytes it already has.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        if (!running) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        soFarBytes += read;
                        if (soFarBytes - reported >= step) {
                            reported = soFarBytes;
                            final int soFar = (int) soFarBytes;
                            post(() -> listener.progress(this, soFar, (int) totalBytes));
                        }
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Can't move the download to " + path);
            }
            running = false;
            post(() -> listener.completed(this));
        } catch (IOException e) {
            temp.delete();
            if (running) {
                running = false;
                post(() -> listener.error(this, e));
            }
        }
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
