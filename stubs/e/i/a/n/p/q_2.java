// Shrunk name of Glide's GlideException, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.n.p;

import com.bumptech.glide.load.engine.GlideException;

public class q_2 extends GlideException {
    public q_2(GlideException e) {
        super(e.getMessage(), e.getCause());
    }
}
