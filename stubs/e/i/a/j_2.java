// Shrunk name of Glide's RequestManager, as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

@SuppressWarnings("unchecked")
public class j_2 extends com.bumptech.glide.RequestManager {
    protected final c_2 a;
    protected final Context b;

    public j_2(c_2 glide, e.i.a.o.h_2 lifecycle, e.i.a.o.l_2 treeNode, Context context) {
        super(glide.glide, context);
        this.a = glide;
        this.b = context;
    }

    @Override
    public <R> com.bumptech.glide.RequestBuilder<R> as(Class<R> resourceClass) {
        return e(resourceClass);
    }

    public <R> i_2<R> e(Class<R> resourceClass) {
        return new i_2<>(a, this, resourceClass, b);
    }

    public i_2<Bitmap> f() {
        return (i_2<Bitmap>) asBitmap();
    }

    public i_2<Drawable> j() {
        return (i_2<Drawable>) asDrawable();
    }

    public i_2<File> l() {
        return (i_2<File>) asFile();
    }

    public i_2<e.i.a.n.r.h.c_2> m() {
        return (i_2) asGif();
    }

    public i_2<Drawable> s(Drawable drawable) {
        return (i_2<Drawable>) load(drawable);
    }

    public i_2<Drawable> t(Uri uri) {
        return (i_2<Drawable>) load(uri);
    }

    public i_2<Drawable> u(File file) {
        return (i_2<Drawable>) load(file);
    }

    public i_2<Drawable> v(Integer resourceId) {
        return (i_2<Drawable>) load(resourceId);
    }

    public i_2<Drawable> w(Object model) {
        return (i_2<Drawable>) load(model);
    }

    public i_2<Drawable> x(String url) {
        return (i_2<Drawable>) load(url);
    }

    public void C(e.i.a.r.h_2 options) {
        setRequestOptions(options);
    }
}
