package app.feed.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import video.cache.VideoCacheHolder;

/**
 * The cache of feed videos, the one the player reads through: which videos are cached, which
 * are being cached, and the address to play a video from (its cached file once complete).
 */
public class CacheStore {

    public static final CacheStore instance = new CacheStore();

    public static CacheStore getInstance() {
        return instance;
    }

    public boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && VideoCacheHolder.cache.isCached(url);
    }

    public boolean contains(String url) {
        return isCached(url);
    }

    public boolean isCaching(String url) {
        return CacheManager.getInstance().isCaching(url);
    }

    /**
     * The file the video of url is cached in, whether or not it is there yet.
     */
    public File getCachedFile(String url) {
        return VideoCacheHolder.cache.getFile(url == null ? "" : url);
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(getCachedFile(url)).toString() : url;
    }

    /**
     * A download the user asked for goes first: background caching stops.
     */
    public void prepareDownload() {
        CacheManager.getInstance().clear();
    }

    public void reset() {
        CacheManager.getInstance().clear();
    }

    /**
     * Caching starts afresh once storage may be read (the status page asks after its permission),
     * as reset does.
     */
    public void reload() {
        reset();
    }
}
