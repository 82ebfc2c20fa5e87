// Shrunk name of Glide's MultiTransformation, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

public class h_2<T> extends MultiTransformation<T> implements n_2<T> {
    @SafeVarargs
    public h_2(Transformation<T>... transformations) {
        super(transformations);
    }
}
