// Shrunk name of Glide's Registry, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

public class Registry extends com.bumptech.glide.Registry {
}
