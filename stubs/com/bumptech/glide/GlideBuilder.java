// Stand-in for Glide's GlideBuilder: the disk cache and default options the loader starts with.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.RequestOptions;

public class GlideBuilder {
    InternalCacheDiskCacheFactory diskCache;
    RequestOptions defaultRequestOptions = new RequestOptions();

    /**
     * Takes only an InternalCacheDiskCacheFactory, where Glide takes any DiskCache.Factory.
     */
    public GlideBuilder setDiskCache(InternalCacheDiskCacheFactory diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public GlideBuilder setDefaultRequestOptions(RequestOptions options) {
        this.defaultRequestOptions = options;
        return this;
    }

    public Glide build(Context context) {
        return new Glide(context, this);
    }
}
