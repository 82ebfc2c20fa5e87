// Shrunk name of Glide's MultiTransformation (unshrunk class name), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

import com.bumptech.glide.load.Transformation;

public class MultiTransformation<T> extends h_2<T> {
    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        super(transformations);
    }
}
