/*
 * A singleton that fetches SVGA animation files, keeps them in a disk cache and decodes them with
 * SVGAParser. Work runs on one single-thread executor. The constructor queues the disk cache
 * creation before any load, so every later load task sees the cache, or null if creating it
 * failed. loadSvgaSized checks the cache, downloads on a miss, then decodes from the cached file
 * through fileLoader, or from the URL when no file exists. Results reach the caller on the main
 * thread through MainThreadCallback.
 */
package svga.cache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.core.store.svga.disk.DiskCache;
import app.cache.file.FileLoader;
import app.cache.file.LowMemoryFileLoader;
import app.cache.file.SizeLimitedFileLoader;
import app.core.ui.context.AppContextHolder;
import app.common.storage.file.AppFileUtils;
import com.opensource.svgaplayer.SVGAParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SvgaLoader {

    public static volatile SvgaLoader instance;
    public final SVGAParser parser;
    /**
     * Volatile because it is assigned on the executor thread, while downloadFile is public and may
     * read it from another thread.
     */
    public volatile DiskCache diskCache;
    public final File cacheDir;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread runs tasks in the order they were submitted, which puts the cache creation
     * ahead of every load.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    public FileLoader fileLoader;

    public static Handler getMainHandler(SvgaLoader loader) {
        return loader.mainHandler;
    }

    public SvgaLoader() {
        this.parser = new SVGAParser(AppContextHolder.getContext());
        this.cacheDir = new File(AppFileUtils.getStorageDir(AppContextHolder.getContext()), "svga");

        executor.submit(() -> {
            try {
                // When this throws, diskCache stays null and every load decodes straight from the
                // URL.
                diskCache = new DiskCache(cacheDir, 50 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        // Android 5.0以下使用另一种文件加载方式
        fileLoader = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? new SizeLimitedFileLoader()
                : new LowMemoryFileLoader();
    }

    public static String md5(String key) {
        StringBuilder strBuf = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes("UTF-8"));
            byte[] bs = md.digest();

            // %02x turns each digest byte into two lowercase hex digits (byte -1 becomes "ff"), so
            // a full digest gives 32 characters.
            for (byte b : bs) strBuf.append(String.format("%02x", b));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, this returns whatever was appended so far, possibly an empty string.
        return strBuf.toString();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized SvgaLoader getInstance() {
        if (instance == null) {
            instance = new SvgaLoader();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public final void downloadFile(String url) throws IOException {
        URL fileUrl = new URL(url);
        // The connection is wrapped by Firebase Performance's instrument call before the response
        // is read.
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(fileUrl.openConnection());
        try {
            int responseCode = connection.getResponseCode();

            // Only a 200 response is stored. Any other code is logged and returns without
            // throwing, so the caller's second cache lookup misses and it decodes from the URL.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 保存下载文件
                InputStream inputStream = connection.getInputStream();
                try {
                    if (diskCache != null) {
                        diskCache.put(url, inputStream);
                    }
                } finally {
                    inputStream.close();
                }
                System.out.println("File downloaded");
            } else {
                System.out.println("No file to download. Server replied HTTP code: " + responseCode);
            }
        } finally {
            connection.disconnect();
        }
    }

    public void loadSvgaSized(String url, final int width, final int height, final SVGAParser.ParseCompletion callback) {
        // An empty URL returns without calling the callback at all.
        if (executor == null || TextUtils.isEmpty(url)) {
            return;
        }

        executor.submit(() -> {
            File cacheFile = null;
            try {
                if (diskCache != null) {
                    cacheFile = diskCache.get(url);

                    if (cacheFile == null) {
                        downloadFile(url);
                        cacheFile = diskCache.get(url);
                    }
                }

                MainThreadCallback callbackWrapper = new MainThreadCallback(this, callback);

                // The frame size is set on the shared parser immediately before each decode;
                // loadSvga passes 0 and 0.
                parser.setFrameSize(width, height);
                if (cacheFile != null) {
                    // The file loader receives the MD5 of the URL as the key for this file.
                    fileLoader.load(parser, cacheFile, md5(url), callbackWrapper);
                } else {
                    parser.decodeFromURL(new URL(url), callbackWrapper);
                }
            } catch (Exception e) {
                // Exceptions here are only printed, so the callback gets neither onComplete nor
                // onError.
                e.printStackTrace();
            }
        });
    }

    public void loadSvga(String url, SVGAParser.ParseCompletion callback) {
        loadSvgaSized(url, 0, 0, callback);
    }
}
