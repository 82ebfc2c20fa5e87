/*
 * Runs one queued download on the executor thread and posts the result to the main thread. Only
 * whether a stream was obtained is reported; the stream itself is closed at once.
 */
package app.net.download;

import app.webcache.storage.StreamUtils;

import java.io.FileInputStream;

public class LoadTask implements Runnable {
    public final ImageDownloader downloader;
    public final String url;
    public final DownloadCallback callback;

    public LoadTask(ImageDownloader downloader, String url, DownloadCallback callback) {
        this.downloader = downloader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success;
        FileInputStream stream = downloader.loadStreamBlocking(url);
        success = stream != null;
        StreamUtils.closeQuietly(stream);

        // Callbacks run on the main looper, never on this executor thread.
        downloader.mainHandler.post(new NotifyTask(this, success));
    }
}
