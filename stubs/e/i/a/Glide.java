// Shrunk name of Glide's Glide (unshrunk class name), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

public class Glide extends c_2 {
    public Glide(com.bumptech.glide.Glide glide) {
        super(glide);
    }
}
