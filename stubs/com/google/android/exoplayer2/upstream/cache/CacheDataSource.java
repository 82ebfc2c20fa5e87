// Stand-in for ExoPlayer's CacheDataSource: serves a media uri from the cache, or reads it whole from the upstream
// source into the cache first (files larger than maxFileSize are streamed without caching).
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.google.android.exoplayer2.upstream.DataSource;

public class CacheDataSource implements DataSource {

    public final Cache cache;
    public final DataSource upstream;
    public final long maxFileSize;

    public CacheDataSource(Cache cache, DataSource upstream, long maxFileSize) {
        this.cache = cache;
        this.upstream = upstream;
        this.maxFileSize = maxFileSize;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String key = uri.toString();
        if (cache.isCached(key)) {
            File file = cache.getFile(key);
            file.setLastModified(System.currentTimeMillis());
            return new FileInputStream(file);
        }
        File part = new File(cache.getFile(key).getPath() + ".part");
        part.getParentFile().mkdirs();
        long size = 0;
        // The whole resource is downloaded before any byte is returned in this stub, unlike
        // ExoPlayer, which writes to the cache while reading from upstream.
        try (InputStream in = upstream.open(uri); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                size += n;
            }
        } catch (IOException e) {
            part.delete();
            throw e;
        }
        // Content above maxFileSize is served from the .part file and never cached here, whereas
        // ExoPlayer splits it into cache files of at most that size.
        if (size > maxFileSize) {
            return new FileInputStream(part);
        }
        cache.commit(key, part);
        return new FileInputStream(cache.getFile(key));
    }
}
