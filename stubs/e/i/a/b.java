// Shrunk name of Glide's GenericTransitionOptions, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

/** Shows the resource at once; the animation is not run. */
public class b extends com.bumptech.glide.TransitionOptions implements k_2<b, Object> {
    public static b g(int animationId) {
        return new b();
    }
}
