/*
 * Builds one shared ExoPlayer disk cache in a "media" folder of the app cache directory, evicting
 * least-recently-used entries past maxCacheSize.
 */
package video.cache;

import com.share.max.app.ShareMaxApp;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import app.common.storage.file.AppFileUtils;

import java.io.File;

public final class VideoCacheHolder {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; read only when cache is created.
     */
    public static long maxCacheSize = 50 * 1024 * 1024L;

    public static final Cache cache = new SimpleCache(
            new File(AppFileUtils.getCacheDirectory(ShareMaxApp.getInstance()), "media"),
            new LeastRecentlyUsedCacheEvictor(maxCacheSize)
    );
}
