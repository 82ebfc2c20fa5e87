package app.bootstrap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.i.a.n.b;
import e.i.a.r.a_2;

/**
 * Each override narrows the return type so chained calls keep this class. Every cast holds only if
 * the superclass returns this object or another GlideRequestOptions; otherwise it throws
 * ClassCastException.
 */
public final class GlideRequestOptions extends e.i.a.r.h_2 implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // The copy has to keep this runtime class, or the cast fails.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e(@NonNull Class<?> cls) {
        return (GlideRequestOptions) super.e(cls);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g(@NonNull e.i.a.n.p.j_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k(@NonNull e.i.a.n.r.d.l_2 strategy) {
        return (GlideRequestOptions) super.k(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions m(@DrawableRes int i) {
        return (GlideRequestOptions) super.m(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions o(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.o(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions q(@NonNull b format) {
        return (GlideRequestOptions) super.q(format);
    }

    @Override
    @NonNull
    public GlideRequestOptions X() {
        // The superclass's return value is ignored and this object is returned, so no cast is
        // needed here.
        super.X();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a0() {
        return (GlideRequestOptions) super.a0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions d0(int i, int i2) {
        return (GlideRequestOptions) super.d0(i, i2);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e0(@DrawableRes int i) {
        return (GlideRequestOptions) super.e0(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions f0(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.f0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g0(@NonNull e.i.a.g_2 priority) {
        return (GlideRequestOptions) super.g0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions m0(@NonNull e.i.a.n.i_2<Y> option, @NonNull Y y) {
        return (GlideRequestOptions) super.m0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions o0(@NonNull e.i.a.n.g_2 key) {
        return (GlideRequestOptions) super.o0(key);
    }

    /**
     * The 0 to 1 range is a lint annotation only; nothing checks it at run time.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions p0(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (GlideRequestOptions) super.p0(f);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions q0(boolean z) {
        return (GlideRequestOptions) super.q0(z);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions r0(@NonNull e.i.a.n.n_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.r0(transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions w0(@NonNull e.i.a.n.n_2<Bitmap>... transformations) {
        return (GlideRequestOptions) super.w0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions y0(boolean z) {
        return (GlideRequestOptions) super.y0(z);
    }
}
