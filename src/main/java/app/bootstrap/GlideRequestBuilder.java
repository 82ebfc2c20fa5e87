package app.bootstrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import e.i.a.c_2;
import e.i.a.n.b;
import e.i.a.r.a_2;

import java.io.File;

/**
 * Chained calls here return this subclass. The casts are to the raw type, so at run time only the
 * class is checked, never TranscodeType.
 */
public class GlideRequestBuilder<TranscodeType> extends e.i.a.i_2<TranscodeType> implements Cloneable {
    /**
     * This constructor passes its arguments straight through; GlideRequestManager.e creates
     * instances this way.
     */
    public GlideRequestBuilder(@NonNull c_2 glide, @NonNull e.i.a.j_2 requestManager, @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a0() {
        // This throws ClassCastException if the superclass returns an object of a different class.
        // The same applies to every cast below.
        return (GlideRequestBuilder) super.a0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> d0(int i, int i2) {
        return (GlideRequestBuilder) super.d0(i, i2);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> e0(@DrawableRes int i) {
        return (GlideRequestBuilder) super.e0(i);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> f0(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.f0(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> g0(@NonNull e.i.a.g_2 priority) {
        return (GlideRequestBuilder) super.g0(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> m0(@NonNull e.i.a.n.i_2<Y> option, @NonNull Y y) {
        return (GlideRequestBuilder) super.m0(option, y);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> o0(@NonNull e.i.a.n.g_2 key) {
        return (GlideRequestBuilder) super.o0(key);
    }

    /**
     * The 0 to 1 range is a lint annotation only; nothing checks it at run time.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> p0(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (GlideRequestBuilder) super.p0(f);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> q0(boolean z) {
        return (GlideRequestBuilder) super.q0(z);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> r0(@NonNull e.i.a.n.n_2<Bitmap> transformation) {
        return (GlideRequestBuilder) super.r0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> w0(@NonNull e.i.a.n.n_2<Bitmap>... transformations) {
        return (GlideRequestBuilder) super.w0(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> c1(@NonNull e.i.a.k_2<?, ? super TranscodeType> transitionOptions) {
        // The superclass's result is ignored and this builder is returned. z0, S0, T0, W0 and X0
        // follow the same pattern.
        super.c1(transitionOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> y0(boolean z) {
        return (GlideRequestBuilder) super.y0(z);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> z0(@Nullable e.i.a.r.g_2<TranscodeType> listener) {
        super.z0(listener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull a_2<?> options) {
        return (GlideRequestBuilder) super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder) super.c();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // The clone has to keep this runtime class, or the cast fails.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> e(@NonNull Class<?> cls) {
        return (GlideRequestBuilder) super.e(cls);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> g(@NonNull e.i.a.n.p.j_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.g(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> h() {
        return (GlideRequestBuilder) super.h();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> i() {
        return (GlideRequestBuilder) super.i();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> k(@NonNull e.i.a.n.r.d.l_2 strategy) {
        return (GlideRequestBuilder) super.k(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> m(@DrawableRes int i) {
        return (GlideRequestBuilder) super.m(i);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> o(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.o(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> q(@NonNull b format) {
        return (GlideRequestBuilder) super.q(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> Q0(@Nullable e.i.a.r.g_2<TranscodeType> listener) {
        return (GlideRequestBuilder) super.Q0(listener);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> R0(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.R0(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> S0(@Nullable Uri uri) {
        super.S0(uri);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> T0(@Nullable File file) {
        super.T0(file);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> V0(@DrawableRes @Nullable @RawRes Integer num) {
        return (GlideRequestBuilder) super.V0(num);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> W0(@Nullable Object obj) {
        super.W0(obj);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> X0(@Nullable String str) {
        super.X0(str);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder) super.Y();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder) super.Z();
    }
}
