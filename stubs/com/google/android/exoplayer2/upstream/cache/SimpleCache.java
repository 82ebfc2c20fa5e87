// Stand-in for ExoPlayer's SimpleCache: one file per key in a folder, bounded by its evictor.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache implements Cache {

    public final File dir;
    public final LeastRecentlyUsedCacheEvictor evictor;

    /**
     * In this stub each key is one whole file with no index or spans, unlike ExoPlayer's
     * SimpleCache.
     */
    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = dir;
        this.evictor = evictor;
    }

    @Override
    public File getFile(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + Math.abs((long) key.length()));
    }

    @Override
    public boolean isCached(String key) {
        return getFile(key).isFile();
    }

    @Override
    public synchronized void commit(String key, File written) {
        dir.mkdirs();
        File target = getFile(key);
        target.delete();
        if (written.renameTo(target)) {
            target.setLastModified(System.currentTimeMillis());
            evictor.evict(dir);
        }
    }
}
