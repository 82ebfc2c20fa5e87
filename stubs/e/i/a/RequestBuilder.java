// Shrunk name of Glide's RequestBuilder (unshrunk class name), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.io.File;

@SuppressWarnings("unchecked")
public abstract class RequestBuilder<R> extends com.bumptech.glide.RequestBuilder<R> implements e.i.a.r.a_2<i_2<R>> {
    protected RequestBuilder(c_2 glide, j_2 requestManager, Class<R> transcodeClass, Context context) {
        super(glide.glide, requestManager, transcodeClass, context);
    }

    public Target<R> O0(ImageView view) {
        return into(view);
    }

    public <Y extends Target<R>> Y L0(Y target) {
        return into(target);
    }

    public i_2<R> Q0(e.i.a.r.g_2<R> listener) {
        return (i_2<R>) listener(listener);
    }

    public i_2<R> z0(e.i.a.r.g_2<R> listener) {
        return (i_2<R>) addListener(listener);
    }

    public i_2<R> c1(k_2<?, ? super R> transitionOptions) {
        return (i_2<R>) this;
    }

    public i_2<R> R0(Drawable drawable) {
        return (i_2<R>) load(drawable);
    }

    public i_2<R> S0(Uri uri) {
        return (i_2<R>) load(uri);
    }

    public i_2<R> T0(File file) {
        return (i_2<R>) load(file);
    }

    public i_2<R> V0(Integer resourceId) {
        return (i_2<R>) load(resourceId);
    }

    public i_2<R> W0(Object model) {
        return (i_2<R>) load(model);
    }

    public i_2<R> X0(String url) {
        return (i_2<R>) load(url);
    }
}
