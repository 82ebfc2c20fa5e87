// Shrunk name of Glide's BaseRequestOptions (its option methods, on requests and option sets alike), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

@SuppressWarnings("unchecked")
public interface a_2<T extends a_2<T>> {
    default BaseRequestOptions<?> options() {
        return (BaseRequestOptions<?>) this;
    }

    default T a(a_2<?> other) {
        options().apply(other.options());
        return (T) this;
    }

    default T b() {
        options().autoClone();
        return (T) this;
    }

    default T c() {
        options().centerCrop();
        return (T) this;
    }

    /** The decoded class is fixed by the request; nothing to set. */
    default T e(Class<?> resourceClass) {
        return (T) this;
    }

    default T g(e.i.a.n.p.j_2 strategy) {
        options().diskCacheStrategy(strategy);
        return (T) this;
    }

    default T h() {
        options().dontAnimate();
        return (T) this;
    }

    default T i() {
        options().dontTransform();
        return (T) this;
    }

    /** Bitmaps are decoded at full size; there is no downsampling to choose. */
    default T k(e.i.a.n.r.d.l_2 strategy) {
        return (T) this;
    }

    default T m(int resourceId) {
        options().error(resourceId);
        return (T) this;
    }

    default T o(Drawable drawable) {
        options().error(drawable);
        return (T) this;
    }

    default T q(e.i.a.n.b format) {
        options().format(DecodeFormat.valueOf(format.name()));
        return (T) this;
    }

    default T X() {
        options().lock();
        return (T) this;
    }

    default T Y() {
        options().centerCrop();
        return (T) this;
    }

    /** The ImageView fits the image itself. */
    default T Z() {
        return (T) this;
    }

    default T a0() {
        options().circleCrop();
        return (T) this;
    }

    default T d0(int width, int height) {
        options().override(width, height);
        return (T) this;
    }

    default T e0(int resourceId) {
        options().placeholder(resourceId);
        return (T) this;
    }

    default T f0(Drawable drawable) {
        options().placeholder(drawable);
        return (T) this;
    }

    default T g0(e.i.a.g_2 priority) {
        options().priority(Priority.valueOf(priority.name()));
        return (T) this;
    }

    /** No decoder here reads options. */
    default <Y> T m0(e.i.a.n.i_2<Y> option, Y value) {
        return (T) this;
    }

    default T o0(e.i.a.n.g_2 key) {
        options().signature(key);
        return (T) this;
    }

    /** Bitmaps are decoded at full size. */
    default T p0(float sizeMultiplier) {
        return (T) this;
    }

    default T q0(boolean skip) {
        options().skipMemoryCache(skip);
        return (T) this;
    }

    default T r0(e.i.a.n.n_2<Bitmap> transformation) {
        options().transform(transformation);
        return (T) this;
    }

    default T w0(e.i.a.n.n_2<Bitmap>... transformations) {
        options().transform((Transformation<Bitmap>[]) transformations);
        return (T) this;
    }

    /** Nothing is animated. */
    default T y0(boolean useAnimationPool) {
        return (T) this;
    }
}
