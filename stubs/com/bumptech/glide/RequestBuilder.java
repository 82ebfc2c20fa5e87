// Stand-in for Glide's RequestBuilder: the model, options and listeners of one load, started by into().
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<R> extends BaseRequestOptions<RequestBuilder<R>> {
    final Glide glide;
    final Class<R> transcodeClass;
    final Context context;
    Object model;
    List<RequestListener<R>> listeners = new ArrayList<>();

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<R> transcodeClass, Context context) {
        this.glide = glide;
        this.transcodeClass = transcodeClass;
        this.context = context;
        apply(requestManager.requestOptions);
    }

    public RequestBuilder<R> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<R> load(String url) {
        return load((Object) url);
    }

    public RequestBuilder<R> load(Uri uri) {
        return load((Object) uri);
    }

    public RequestBuilder<R> load(File file) {
        return load((Object) file);
    }

    public RequestBuilder<R> load(Integer resourceId) {
        return load((Object) resourceId);
    }

    public RequestBuilder<R> load(Drawable drawable) {
        return load((Object) drawable);
    }

    public RequestBuilder<R> load(byte[] bytes) {
        return load((Object) bytes);
    }

    public RequestBuilder<R> listener(RequestListener<R> listener) {
        listeners = new ArrayList<>();
        return addListener(listener);
    }

    public RequestBuilder<R> addListener(RequestListener<R> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    // The options a raw request chains (a listener given as a raw type) answer this request's type.
    @Override
    public RequestBuilder<R> apply(BaseRequestOptions<?> o) {
        return super.apply(o);
    }

    @Override
    public RequestBuilder<R> error(Drawable drawable) {
        return super.error(drawable);
    }

    @Override
    public RequestBuilder<R> placeholder(Drawable drawable) {
        return super.placeholder(drawable);
    }

    @Override
    public RequestBuilder<R> diskCacheStrategy(DiskCacheStrategy strategy) {
        return super.diskCacheStrategy(strategy);
    }

    @Override
    public RequestBuilder<R> override(int width, int height) {
        return super.override(width, height);
    }

    /** Resources are shown at once; no transition is run. */
    public RequestBuilder<R> transition(TransitionOptions<?, ? super R> options) {
        return this;
    }

    public <Y extends Target<R>> Y into(Y target) {
        int w = overrideWidth, h = overrideHeight;
        if (w <= 0 && target instanceof CustomTarget) {
            w = ((CustomTarget<?>) target).width;
            h = ((CustomTarget<?>) target).height;
        }
        glide.start(clone(), target, target, w, h);
        return target;
    }

    public Target<R> into(ImageView view) {
        // Unlike Glide, the ImageView's scale type adds no center-crop or fit-center
        // transformation to the request.
        Target<R> target = new ImageViewTarget<>(view);
        // The view's size is read as it stands, which is 0 before layout, whereas Glide waits for
        // layout to learn the size.
        int w = overrideWidth != 0 ? Math.max(overrideWidth, 0) : view.getWidth();
        int h = overrideHeight != 0 ? Math.max(overrideHeight, 0) : view.getHeight();
        glide.start(clone(), target, view, w, h);
        return target;
    }

    @Override
    public RequestBuilder<R> clone() {
        RequestBuilder<R> copy = super.clone();
        copy.listeners = new ArrayList<>(listeners);
        return copy;
    }

    /** Shows the placeholder, the resource or the error drawable in an ImageView. */
    static class ImageViewTarget<R> implements Target<R> {
        final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else if (resource instanceof Drawable) {
                view.setImageDrawable((Drawable) resource);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }
}
