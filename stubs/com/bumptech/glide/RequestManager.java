// Stand-in for Glide's RequestManager: starts requests for one context, with the loader's default options.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;
    RequestOptions requestOptions;

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
        this.requestOptions = glide.defaultRequestOptions;
    }

    /** The lifecycle and the tree node are not followed here. */
    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        this(glide, context);
    }

    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder<File> asFile() {
        return as(File.class);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return as(GifDrawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(String url) {
        return asDrawable().load(url);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return asDrawable().load(drawable);
    }

    public RequestBuilder<Drawable> load(byte[] bytes) {
        return asDrawable().load(bytes);
    }

    public void setRequestOptions(RequestOptions options) {
        requestOptions = options.clone();
    }

    /** Cancels the view's pending load and empties it. */
    public void clear(View view) {
        glide.active.remove(view);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    public void clear(Target<?> target) {
        // Only a load still pending gets onLoadCleared, and with a null placeholder, because the
        // entry is removed once a result is delivered, whereas Glide also clears finished requests
        // and passes the placeholder.
        if (target != null && glide.active.remove(target) != null) {
            target.onLoadCleared(null);
        }
    }
}
