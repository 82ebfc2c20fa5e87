// Shrunk name of Glide's Key (a request signature), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

public interface g_2 extends com.bumptech.glide.load.Key {
}
