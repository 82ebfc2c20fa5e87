package com.share.max.app;

import android.content.Context;

import androidx.annotation.NonNull;

import e.i.a.Glide;
import e.i.a.GlideBuilder;
import e.i.a.Registry;
import e.i.a.n.DecodeFormat;
import e.i.a.n.p.b0.f_2;
import e.i.a.p.AppGlideModule;
import e.i.a.r.RequestOptions;
import app.config3.DynamicConfig;

public class ShareMaxGlideModule extends AppGlideModule {
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        int maxMemory = 30 * 1024 * 1024;

        if (DynamicConfig.getInstance().getConfigData() != null) {
            int maxSize = DynamicConfig.getInstance().getImageCacheSize();
            maxMemory = maxSize * 1024 * 1024;
        }

        builder.setDiskCache(new f_2(context, maxMemory));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
    }
}
