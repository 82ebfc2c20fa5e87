package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The app's entry to image loading: ImageLoader.with(a context or a view) starts a request for a
 * url, a resource or any model, handed on to the image loader.
 */
public class ImageLoader {
    public final Context context;
    public final RequestManager manager;

    public ImageLoader(Context context, RequestManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * Sets the loader up (its caches) ahead of the first request.
     */
    public static void init(Context context) {
        Glide.get(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context, Glide.with(context));
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(view.getContext(), Glide.with(view));
    }

    public static ImageLoader fromContext(Context context) {
        return with(context);
    }

    public static ImageLoader fromView(View view) {
        return with(view);
    }

    public static ImageLoader getInstance(Context context) {
        return with(context);
    }

    public ImageRequest<Drawable> load(String url) {
        return new ImageRequest<>(manager.load(url));
    }

    public ImageRequest<Drawable> load(Integer resourceId) {
        return new ImageRequest<>(manager.load(resourceId));
    }

    public ImageRequest<Drawable> loadUrl(String url) {
        return load(url);
    }

    public ImageRequest<Drawable> loadResource(int resourceId) {
        return load(resourceId);
    }

    public ImageRequest<Drawable> loadRes(int resourceId) {
        return load(resourceId);
    }

    public ImageRequest<Drawable> loadAny(Object model) {
        return new ImageRequest<>(manager.load(model));
    }

    /**
     * A request with nothing to load shows the placeholder.
     */
    public ImageRequest<Drawable> placeholder(int resourceId) {
        return loadAny(null).placeholder(resourceId);
    }

    public ImageRequest<Bitmap> asBitmap() {
        return new ImageRequest<>(manager.asBitmap());
    }

    /**
     * The downloaded file of a url, or null while it isn't in the disk cache.
     */
    public File findCachedFile(String url) {
        File file = Glide.get(context).cacheFile(url);
        return file.exists() ? file : null;
    }
}
