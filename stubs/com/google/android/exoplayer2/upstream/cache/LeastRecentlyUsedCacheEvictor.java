// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor: removes the least recently used
// files while the cache holds more than its size.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;

public class LeastRecentlyUsedCacheEvictor {

    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public void evict(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
