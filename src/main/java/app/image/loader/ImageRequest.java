package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * One image load as ImageLoader builds it: what to show while loading and on failure, the
 * options, and where the result goes. Hands on to the image loader's request.
 */
public class ImageRequest<T> {
    public final RequestBuilder<T> builder;

    public ImageRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public ImageRequest<T> load(String url) {
        builder.load(url);
        return this;
    }

    public ImageRequest<T> placeholder(int resourceId) {
        builder.placeholder(resourceId);
        return this;
    }

    public ImageRequest<T> placeholder(Drawable drawable) {
        builder.placeholder(drawable);
        return this;
    }

    public ImageRequest<T> error(int resourceId) {
        builder.error(resourceId);
        return this;
    }

    public ImageRequest<T> apply(BaseRequestOptions<?> options) {
        builder.apply(options);
        return this;
    }

    public void into(ImageView view) {
        builder.into(view);
    }

    /**
     * Loads at the given size; the future gives the result, or null when the load fails.
     */
    public Future<T> submit(int width, int height) {
        CompletableFuture<T> future = new CompletableFuture<>();
        builder.into(new CustomTarget<T>(width, height) {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                future.complete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                future.complete(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return future;
    }
}
