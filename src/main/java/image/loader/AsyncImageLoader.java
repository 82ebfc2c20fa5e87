/*
 * Loads a bitmap on one background thread and shows it in an ImageView on the main thread, taking
 * it from the shared memory cache or else decoding it from a file path. loadImageAsync queues the
 * work, getCachedBitmap fetches or decodes and caches, and showBitmap records the key asked for
 * each view in the shared viewKeys map before posting. The main-thread step sets the bitmap only
 * if that key is still the latest for the view. An empty path skips all of this and gives the
 * listener a success with a null bitmap.
 */
package image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import common.util.ui.BitmapDecoder;
import image.loader.memory.BitmapMemoryCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader {

    /**
     * Holds a single worker thread, so queued loads run one at a time in the order they were
     * submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; every view update and listener call in this class runs through it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    // Last key requested for each view, so results for an older request are not shown.
    public static final SparseArray<String> viewKeys = new SparseArray<>();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile AsyncImageLoader instance = null;

    public static AsyncImageLoader getInstance(){
        if (instance == null){
            synchronized (AsyncImageLoader.class){
                if (instance == null){
                    instance = new AsyncImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the bitmap cached under the key, or decoded from the path, off the main thread and shows it in the view.
     */
     public void loadImageAsync(final String key, final String filePath, final ImageView view, final ImageLoadListener listener){
        // A null view or empty key returns at once: nothing is queued and the listener is never
        // called.
        if (view == null || TextUtils.isEmpty(key)){
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // An empty path skips the cache entirely, even if a bitmap is stored under the
                // key.
                if (!TextUtils.isEmpty(filePath)){
                    showBitmap(view, key, filePath, listener);
                } else {
                    postEmptyResult(listener);
                }
            }
        });
    }

    public final void showBitmap(final ImageView view, final String key, String path, final ImageLoadListener listener){
         // This runs on the worker thread, so a slow decode never blocks the main thread.
         final Bitmap bitmap = this.getCachedBitmap(key, path);
         // Locked because the main-thread runnable below reads the same map.
         synchronized (viewKeys) {
             viewKeys.put(view.hashCode(), key);
         }
         mainHandler.post(new Runnable() {
             @Override
             public void run() {
                 final String latestKey;
                 synchronized (viewKeys) {
                     latestKey = viewKeys.get(view.hashCode());
                 }
                 // The check is case-insensitive. If a view asks for "a" and then "b", and the
                 // post for "a" runs after "b" was recorded, latestKey is "b" and the "a" bitmap
                 // is dropped without a callback. A null bitmap from a failed decode still passes
                 // this check, is set, and is reported as a success.
                 if (key.equalsIgnoreCase(latestKey)){
                     view.setImageBitmap(bitmap);
                     if (listener != null){
                         listener.onLoadSuccess("", bitmap);
                     }
                 }
             }
         });
     }

     @Nullable
     public final Bitmap getCachedBitmap(String key, String path){
        // Only non-null decodes are stored, so a failed decode is tried again on the next request
        // for the key.
        Bitmap bmp =  BitmapMemoryCache.getInstance().getBitmap(key);
        if (bmp == null){
            bmp = BitmapDecoder.decode(path);
            if (bmp != null){
                BitmapMemoryCache.getInstance().putBitmap(key, bmp);
            }
        }
        return bmp;
     }

     public final void postEmptyResult(final ImageLoadListener listener){
         // Posted so that this callback runs on the main thread, like the success call in
         // showBitmap.
         mainHandler.post(new Runnable() {
             @Override
             public void run() {
                 if (listener != null){
                     listener.onLoadSuccess("", null);
                 }
             }
         });
     }

}
