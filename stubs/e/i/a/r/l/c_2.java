// Shrunk name of Glide's CustomTarget, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r.l;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class c_2<R> extends CustomTarget<R> implements j_2<R> {
    public c_2() {
    }

    public c_2(int width, int height) {
        super(width, height);
    }

    public abstract void c(R resource, e.i.a.r.m.d_2<? super R> transition);

    public abstract void i(Drawable placeholder);

    /** onLoadFailed. */
    public void a(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        c(resource, null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        i(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        a(errorDrawable);
    }
}
