// Shrunk name of Glide's DecodeFormat (unshrunk class name), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

public final class DecodeFormat {
    public static final b PREFER_ARGB_8888 = b.PREFER_ARGB_8888;
    public static final b PREFER_RGB_565 = b.PREFER_RGB_565;
}
