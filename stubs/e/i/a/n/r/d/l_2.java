// Shrunk name of Glide's DownsampleStrategy, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.r.d;

public class l_2 {
}
