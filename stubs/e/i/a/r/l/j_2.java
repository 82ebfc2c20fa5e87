// Shrunk name of Glide's Target, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r.l;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public interface j_2<R> extends Target<R> {
    /** The target itself when it has this name, else one that hands each call on to it. */
    static <R> j_2<R> of(Target<R> target) {
        if (target instanceof j_2) {
            return (j_2<R>) target;
        }
        return new j_2<R>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(R resource, Transition<? super R> transition) {
                target.onResourceReady(resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }
        };
    }
}
