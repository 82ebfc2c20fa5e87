// Shrunk name of Glide's RequestBuilder, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

import android.content.Context;

public class i_2<R> extends RequestBuilder<R> {
    public i_2(c_2 glide, j_2 requestManager, Class<R> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /** The options applied, answering this request's own type (the feed's holders call it on a raw request). */
    @Override
    public i_2<R> a(e.i.a.r.a_2<?> other) {
        options().apply(other.options());
        return this;
    }
}
