/*
 * Adapts LruBitmapCache to Volley's ImageCache interface and shares one instance through
 * getInstance. The default limit is 5,242,880 bytes (5 MiB) of pixel data, counted with the
 * cache's own sizeOf.
 */
package image.loader.memory;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache implements ImageLoader.ImageCache {


    public final LruBitmapCache cache;
    public static volatile BitmapMemoryCache instance;

    public BitmapMemoryCache(){
        this(5242880);
    }

    public BitmapMemoryCache(int maxSize) {
        this.cache = new LruBitmapCache(maxSize);
    }

    public static BitmapMemoryCache getInstance(){
        if (instance == null){
            synchronized (BitmapMemoryCache.class){
                if (instance == null){
                    instance = new BitmapMemoryCache();
                }
            }
        }
        return instance;
    }

    public void clear(){
        if (cache != null){
            cache.evictAll();
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        // Filters out null or empty keys here, because LruBitmapCache.get throws on a null key.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return this.cache.get(key);
        }
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // No check is made here, so a null key or bitmap reaches LruBitmapCache.put, which throws
        // a NullPointerException.
        this.cache.put(key, bitmap);
    }
}
