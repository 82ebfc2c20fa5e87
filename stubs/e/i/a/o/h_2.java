// Shrunk name of Glide's Lifecycle, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.o;

public interface h_2 {
}
