// Shrunk name of Glide's TransitionOptions, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

public interface k_2<CHILD, T> {
}
