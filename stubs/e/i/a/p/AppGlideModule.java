// Shrunk name of Glide's AppGlideModule, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.p;

import android.content.Context;

public abstract class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    public void applyOptions(Context context, e.i.a.GlideBuilder builder) {
    }

    public void registerComponents(Context context, e.i.a.Glide glide, e.i.a.Registry registry) {
    }

    @Override
    public com.bumptech.glide.GlideBuilder newBuilder() {
        return new e.i.a.GlideBuilder();
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        applyOptions(context, (e.i.a.GlideBuilder) builder);
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
        registerComponents(context, new e.i.a.Glide(glide), new e.i.a.Registry());
    }
}
