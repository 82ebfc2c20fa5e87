// Shrunk name of Glide's Priority, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

public enum g_2 {
    IMMEDIATE, HIGH, NORMAL, LOW
}
