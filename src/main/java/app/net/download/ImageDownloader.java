/*
 * Downloads images into a disk LRU cache and reports completion on the main thread. load queues a
 * LoadTask on a single-thread executor, so downloads run one at a time. The task calls
 * loadStreamBlocking, which waits on the shared lock until the cache is initialized, then serves a
 * cached snapshot or downloads and stores one. The result is posted back as a NotifyTask through
 * mainHandler, and init must be given a Context before queued loads can get past the wait.
 */
package app.net.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.webcache.storage.ResourceCache;
import app.webcache.storage.StreamUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ImageDownloader {
    /**
     * The same object is handed to ResourceCache and guards loadStreamBlocking; waiting threads
     * sleep on it until the cache reports that it is initialized.
     */
    public final Object lock = new Object();
    public final ResourceCache cache = new ResourceCache(lock);
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile ImageDownloader instance;

    /**
     * Double-checked locking; marking instance volatile makes a fully built object visible to
     * threads that skip the synchronized block.
     */
    public static ImageDownloader getInstance() {
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    instance = new ImageDownloader();
                }
            }
        }
        return instance;
    }

    public void load(String url, DownloadCallback callback) {
        executor.execute(new LoadTask(this, url, callback));
    }

    public final DiskLruCache.Snapshot downloadToDisk(String url) {
        HttpURLConnection connection = null;
        DiskLruCache.Snapshot snapshot = null;

        try {
            // The connection is wrapped by Firebase Performance instrumentation, and the response
            // body is streamed straight into cache.put under the url key.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            snapshot = cache.put(url, connection.getInputStream());
        } catch (IOException e) {
            // Any IOException leaves the snapshot null, which callers treat as a failed load.
            Log.e("", "Error in downloadToDisk - " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return snapshot;
    }

    /**
     * Returns an open stream that the caller must close, or null when the url is empty, not cached
     * or unreadable. It does not take the lock.
     */
    public InputStream getCachedStream(String url) {
        if (isCached(url)) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(url);
                if (snapshot != null) {
                    return snapshot.getInputStream(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Opens and immediately closes a snapshot just to test whether the url is present; an empty or
     * null url reports false.
     */
    public boolean isCached(String url) {
        DiskLruCache.Snapshot snapshot = null;
        if (cache != null && !TextUtils.isEmpty(url)) {
            try {
                snapshot = cache.get(url);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(snapshot);
            }
        }
        return snapshot != null;
    }

    public void init(Context context) {
        cache.init(context.getApplicationContext());
    }

    /**
     * Holding lock for the whole lookup and download means only one thread at a time checks or
     * fills the cache through this path.
     */
    public final FileInputStream loadStreamBlocking(String url) {
        synchronized (lock) {
            // wait until the disk cache has been initialized
            while (!cache.isInitialized()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            DiskLruCache.Snapshot snapshot = null;
            if (cache != null) {
                try {
                    snapshot = cache.get(url);
                    if (snapshot == null) {
                        // On a cache miss, the download happens now, on the calling thread.
                        snapshot = downloadToDisk(url);
                    }

                    // The stream is returned open; LoadTask closes it right after checking it for
                    // null.
                    return snapshot != null ? (FileInputStream) snapshot.getInputStream(0) : null;
                } catch (Exception e) {
                    Log.e("ImageLoader", "processDownload - " + e);
                }
            }
        }
        return null;
    }
}
