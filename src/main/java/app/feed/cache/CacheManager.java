package app.feed.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.max.main.feed.video.player.exo.VideoDataSourceFactory;
import video.cache.VideoCacheHolder;

/**
 * Caches feed videos ahead of playing, one at a time in the background, through the player's
 * own cache.
 */
public class CacheManager {

    public static final CacheManager instance = new CacheManager();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Makes the downloads folder of the feed's video ready.
     */
    public void prepare(Feed feed) {
        CacheFiles.getDownloadFile(feed).getParentFile().mkdirs();
    }

    /**
     * Starts caching a video feed that is neither cached, being cached, nor a local file.
     */
    public void download(Feed feed) {
        final String url = feed == null ? null : feed.fileUrl;
        if (feed == null || !feed.isVideo() || TextUtils.isEmpty(url) || url.startsWith("file://")
                || CacheStore.getInstance().isCached(url) || tasks.containsKey(url)) {
            return;
        }
        tasks.put(url, executor.submit(() -> {
            VideoDataSourceFactory factory = new VideoDataSourceFactory(ShareMaxApp.getInstance(), VideoCacheHolder.maxCacheSize);
            try (InputStream in = factory.createDataSource().open(Uri.parse(url))) {
                byte[] buffer = new byte[16 * 1024];
                while (in.read(buffer) != -1) {
                    // read through, so the data source keeps the whole video
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tasks.remove(url);
            }
        }));
    }

    public void cacheFeed(Feed feed) {
        download(feed);
    }

    public boolean isCaching(String url) {
        return url != null && tasks.containsKey(url);
    }

    /**
     * Stops every caching task; a partly read video is not kept.
     */
    public void clear() {
        for (Future<?> task : tasks.values()) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
