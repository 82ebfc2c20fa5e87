// Stand-in for Glide's AppGlideModule: the app's loader settings, named in the manifest by a meta-data entry
// whose value is "AppGlideModule".
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public abstract class AppGlideModule {
    public GlideBuilder newBuilder() {
        return new GlideBuilder();
    }

    public void applyOptions(Context context, GlideBuilder builder) {
    }

    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
