/*
 * Maps each sound url to a file in the app cache's audio folder, named by the url's decoded path.
 * Missing files are downloaded one at a time on a single background thread. add queues a download,
 * and getProxyUrl gives the local file uri once the file exists and the url itself until then. The
 * loading set keeps a url from being queued twice while its download is pending or running.
 */
package app.chatroom.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.ui.context.AppContextHolder;
import app.media.storage.PathResolver;

/**
 * The cache of the app's sounds (room and audio card audio): a url is fetched once into the
 * cache folder under its own path, and played from there afterwards.
 */
public class CacheStore implements PathResolver {

    public static final CacheStore instance = new CacheStore();

    /**
     * One worker thread runs the downloads in order, so no two files are fetched at once.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A concurrent set, because add runs on callers' threads while the worker removes entries.
     */
    public final Set<String> loading = ConcurrentHashMap.newKeySet();

    public static CacheStore getInstance() {
        return instance;
    }

    public File getDir() {
        Context context = AppContextHolder.getContext();
        return new File(context.getCacheDir(), "audio");
    }

    @Override
    public String normalizePath(String path) {
        if (path != null && path.startsWith("http")) {
            try {
                path = URLDecoder.decode(new URL(path).getPath(), "UTF-8");
            } catch (Exception e) {
                // A url that fails to parse is kept whole as the name.
                return path;
            }
        }
        // ".." segments are removed and leading slashes stripped, so "/x/../y.mp3" becomes
        // "/x//y.mp3" and then "x//y.mp3", which stays inside the audio folder.
        return path == null ? "" : path.replaceAll("(^|/)\\.\\.(?=/|$)", "$1").replaceFirst("^/+", "");
    }

    @Override
    public File getFile(String path) {
        return new File(getDir(), normalizePath(path));
    }

    @Override
    public void setMode(String path, int perm) {
        File file = getFile(path);
        // The owner-only flag is set when the group and other bits are clear. With perm 0600 the
        // file is readable and writable by the owner only. With 0644 it is readable by all and
        // writable by the owner only.
        file.setReadable((perm & 0444) != 0, (perm & 0044) == 0);
        file.setWritable((perm & 0222) != 0, (perm & 0022) == 0);
    }

    @Override
    public void add(final String url) {
        // Skips empty and non-http urls, files already cached, and urls already loading; the last
        // check relies on Set.add returning false, which happens atomically.
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || getFile(url).exists() || !loading.add(url)) {
            return;
        }
        executor.execute(() -> {
            try {
                download(url, getFile(url));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Removed even when the download fails, so a later add can try the url again.
                loading.remove(url);
            }
        });
    }

    /**
     * Writes to a part file first, so that an unfinished copy is never played.
     */
    public void download(String url, File target) throws Exception {
        // Creates any folders that the url's path needs.
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        // If the rename fails, the part file is deleted and the url stays uncached until it is
        // added again.
        if (!part.renameTo(target)) {
            part.delete();
        }
    }

    @Override
    public String getLocalPath(String path) {
        // A file uri string for the cache path, built whether or not the file exists.
        return Uri.fromFile(getFile(path)).toString();
    }

    @Override
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        // Serves the remote url while the file is missing, which includes while its download still
        // sits in the part file.
        return getFile(url).exists() ? getLocalPath(url) : url;
    }
}
