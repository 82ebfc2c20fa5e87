/*
 * Implements the image provider interface on top of Glide and AsyncImageLoader. load fetches a
 * bitmap through Glide and passes it to the callback, or passes the loading drawable if the fetch
 * fails. loadFromKey sends the request to the cache-or-decode path of AsyncImageLoader. The
 * display methods set an ImageView directly and fall back to a placeholder when the URL is empty
 * or "null". getInstance lazily creates one shared instance.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;

import common.ui.image.ImageCallback;
import common.ui.image.ImageLoaderProvider;
import com.bumptech.glide.request.target.SimpleTarget;

public class RemoteImageLoader implements ImageLoaderProvider {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    public static volatile RemoteImageLoader instance;

    public static RemoteImageLoader getInstance(){
        if (instance == null){
            synchronized (RemoteImageLoader.class){
                if (instance == null){
                    instance = new RemoteImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(@NonNull Context context) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void load(@NonNull String path, @NonNull ImageCallback<Bitmap> callback) {
        // Null options make loadBitmap use the app-wide loadingOptions.
        this.loadBitmap(path, null, new ImageLoadListener() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                callback.showBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(String url) {
                // A failure shows the loading drawable as the placeholder instead of passing a
                // null bitmap.
                callback.showPlaceholder(ShareMaxApp.getInstance().getResources().getDrawable(R.drawable.image_loading));
            }
        });
    }

    @Override
    public void loadFromKey(@NonNull String key, String path, @NonNull ImageCallback<Bitmap> callback) {
        // A missing key or path returns quietly and leaves the callback untouched.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key)){
            return;
        }
        // No listener is given, so the callback is never notified; the bitmap is set straight into
        // the callback's ImageView.
        AsyncImageLoader.getInstance().loadImageAsync(key, path, callback.getImageView(), null);
    }


    public void displayWithOptions(String url, ImageView imageView, RequestOptions options){
        // The literal string "null", in any letter case, is treated the same as an empty URL.
        if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)){
            RequestOptions requestOptions = options == null ? ShareMaxApp.loadingOptions : options;
            Glide.with(ShareMaxApp.getInstance()).load(url).apply(requestOptions).into(imageView);
        } else {
            // Without options it falls back to the loading drawable; with options it uses their
            // placeholder id.
            imageView.setImageResource(options == null ? R.drawable.image_loading : options.getPlaceholderId());
        }
    }

    public void display(String url, ImageView imageView){
        this.displayWithOptions(url, imageView, null);
    }

    public void loadBitmap(final String url, RequestOptions options, final ImageLoadListener listener){
        options = options == null ? ShareMaxApp.loadingOptions : options;
        // The target is not bound to a view, so the bitmap reaches the caller only through the
        // listener, and with a null listener the result is discarded.
        Glide.with(ShareMaxApp.getInstance()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                if (listener != null){
                    listener.onLoadFailed(url);
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null){
                    listener.onLoadSuccess(url, resource);
                }
            }
        });
    }

}
