// Shrunk name of Glide's Transformation, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

import com.bumptech.glide.load.Transformation;

public interface n_2<T> extends Transformation<T> {
}
