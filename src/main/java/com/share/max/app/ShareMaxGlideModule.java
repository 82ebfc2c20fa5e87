/*
 * Glide module that sizes the internal disk cache from remote config and makes RGB_565 the default
 * decode format.
 */
package com.share.max.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import app.config3.DynamicConfig;

public class ShareMaxGlideModule extends AppGlideModule {
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        // Named maxMemory but used as the disk cache size. It is 30 MB by default, or the
        // configured size in MB once config data exists; for example, 50 gives 52428800 bytes.
        int maxMemory = 30 * 1024 * 1024;

        if (DynamicConfig.getInstance().getConfigData() != null) {
            int maxSize = DynamicConfig.getInstance().getImageCacheSize();
            maxMemory = maxSize * 1024 * 1024;
        }

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, maxMemory));
        // RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
    }
}
