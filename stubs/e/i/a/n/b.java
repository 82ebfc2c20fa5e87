// Shrunk name of Glide's DecodeFormat, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

public enum b {
    PREFER_ARGB_8888, PREFER_RGB_565
}
