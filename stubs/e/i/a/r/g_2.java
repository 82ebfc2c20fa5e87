// Shrunk name of Glide's RequestListener, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface g_2<R> extends RequestListener<R> {
    boolean e(e.i.a.n.p.q_2 e, Object model, e.i.a.r.l.j_2<R> target, boolean isFirstResource);

    boolean f(R resource, Object model, e.i.a.r.l.j_2<R> target, e.i.a.n.a_2 dataSource, boolean isFirstResource);

    @Override
    default boolean onLoadFailed(GlideException error, Object model, Target<R> target, boolean isFirstResource) {
        return e(new e.i.a.n.p.q_2(error), model, e.i.a.r.l.j_2.of(target), isFirstResource);
    }

    @Override
    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return f(resource, model, e.i.a.r.l.j_2.of(target), e.i.a.n.a_2.valueOf(dataSource.name()), isFirstResource);
    }
}
