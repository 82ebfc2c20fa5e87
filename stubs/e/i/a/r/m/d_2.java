// Shrunk name of Glide's Transition, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r.m;

public interface d_2<R> extends com.bumptech.glide.request.transition.Transition<R> {
}
