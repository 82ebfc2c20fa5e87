// Shrunk name of Glide's Option, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

public class i_2<T> {
}
