// Shrunk name of Glide's GlideBuilder, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

public class GlideBuilder extends com.bumptech.glide.GlideBuilder {
}
