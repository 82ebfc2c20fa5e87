// Stand-in for Glide's InternalCacheDiskCacheFactory: a disk cache folder in the app's cache dir, with a size cap.
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

import java.io.File;

public class InternalCacheDiskCacheFactory {
    public final File directory;
    public final long maxSize;

    public InternalCacheDiskCacheFactory(Context context, long maxSize) {
        this.directory = new File(context.getCacheDir(), "image_manager_disk_cache");
        this.maxSize = maxSize;
    }
}
