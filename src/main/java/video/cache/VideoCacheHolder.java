package video.cache;

import com.share.max.app.ShareMaxApp;

import e.q.b.d.g0.u.i_2;
import e.q.b.d.g0.u.j_2;
import app.common.storage.file.AppFileUtils;

import java.io.File;

public final class VideoCacheHolder {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. It must stay declared above cache, since static fields
     * initialize in order; below, 0 would be passed.
     */
    public static long maxCacheSize = 50 * 1024 * 1024L;

    public static final e.q.b.d.g0.u.a_2 cache = new j_2(
            new File(AppFileUtils.getCacheDirectory(ShareMaxApp.getInstance()), "media"),
            new i_2(maxCacheSize)
    );
}
