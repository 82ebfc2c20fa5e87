package app.bootstrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;

/**
 * Request manager whose factory methods return GlideRequestBuilder.
 */
public class GlideRequestManager extends e.i.a.j_2 {
    public GlideRequestManager(@NonNull e.i.a.c_2 glide, @NonNull e.i.a.o.h_2 lifecycle, @NonNull e.i.a.o.l_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Wraps plain options in the app's own options type before applying them.
    @Override
    public void C(@NonNull e.i.a.r.h_2 options) {
        // As a result, super.C only ever receives a GlideRequestOptions. An object that is already
        // of that type is passed through unchanged.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().a(options);
        }
        super.C(options);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> e(@NonNull Class<ResourceType> cls) {
        return new GlideRequestBuilder<>(this.a, this, cls, this.b);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> f() {
        // The cast holds only if the superclass builds this request through e(). A builder of any
        // other class throws ClassCastException, and the same applies to the factories below.
        return (GlideRequestBuilder) super.f();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<File> l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<e.i.a.n.r.h.c_2> m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> s(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.s(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> t(@Nullable Uri uri) {
        return (GlideRequestBuilder) super.t(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> u(@Nullable File file) {
        return (GlideRequestBuilder) super.u(file);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> v(@DrawableRes @Nullable @RawRes Integer num) {
        return (GlideRequestBuilder) super.v(num);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> w(@Nullable Object obj) {
        return (GlideRequestBuilder) super.w(obj);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> x(@Nullable String str) {
        return (GlideRequestBuilder) super.x(str);
    }
}
