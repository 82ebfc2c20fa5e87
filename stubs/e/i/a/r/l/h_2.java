// Shrunk name of Glide's SimpleTarget, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r.l;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class h_2<R> extends SimpleTarget<R> implements j_2<R> {
    public h_2() {
    }

    public h_2(int width, int height) {
        super(width, height);
    }

    /** onResourceReady, under the short name (a subclass overrides one or the other). */
    public void c(R resource, e.i.a.r.m.d_2<? super R> transition) {
    }

    /** onLoadFailed. */
    public void a(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        c(resource, null);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        a(errorDrawable);
    }
}
