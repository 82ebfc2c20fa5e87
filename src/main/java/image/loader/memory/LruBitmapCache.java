/*
 * Keeps a least-recently-used map from string keys to bitmaps, bounded by the total pixel bytes.
 * put adds an entry's size to a running total and then calls trimToSize, which evicts from the
 * least recently used end until the total fits maxSize. get counts as an access and moves the
 * entry to the most recent end. The map and the total are guarded by the instance lock.
 */
package image.loader.memory;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruBitmapCache {

    // Access-ordered, so iteration starts at the least recently used entry.
    public final LinkedHashMap<String, Bitmap> map;
    /**
     * Byte limit as measured by sizeOf; the constructor rejects zero or negative values.
     */
    public final int maxSize;
    /**
     * Running sum of sizeOf over all current entries, kept in step by put and trimToSize.
     */
    public int currentSize;

    public LruBitmapCache(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = size;
        this.map = new LinkedHashMap<String, Bitmap>(0, 0.75F, true);
    }

    public void evictAll() {
        // A limit of -1 is below any valid total, so the loop removes every entry.
        this.trimToSize(-1);
    }

    public final int sizeOf(String key, Bitmap value) {
        // Row bytes times height; a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40,000 bytes.
        return value.getRowBytes() * value.getHeight();
    }

    public final Bitmap get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        } else {
            synchronized(this) {
                return this.map.get(key);
            }
        }
    }

    public final boolean put(String key, Bitmap value) {
        if (key != null && value != null) {
            synchronized(this) {
                // When a key is replaced, the new size is added and the old one subtracted, so the
                // total counts only the current value.
                this.currentSize += this.sizeOf(key, value);
                Bitmap previous = this.map.put(key, value);
                if (previous != null) {
                    this.currentSize -= this.sizeOf(key, previous);
                }
            }

            // Example: with maxSize 100,000 and two 40,000-byte entries, a third put makes the
            // total 120,000, and one pass evicts the oldest entry to bring it down to 80,000.
            this.trimToSize(this.maxSize);
            return true;
        } else {
            throw new NullPointerException("key == null || value == null");
        }
    }

    public final void trimToSize(int maxSize) {
        while(true) {
            String key;
            Bitmap value;
            synchronized(this) {
                // A negative total, or a non-zero total with an empty map, means the sizes have
                // fallen out of step.
                if (this.currentSize < 0 || this.map.isEmpty() && this.currentSize != 0) {
                    throw new IllegalStateException(this.getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                // Stops once the total fits or nothing is left to evict.
                if (this.currentSize <= maxSize || this.map.isEmpty()) {
                    return;
                }

                Map.Entry<String, Bitmap> toEvict = (Map.Entry)this.map.entrySet().iterator().next();
                if (toEvict == null) {
                    return;
                }

                key = toEvict.getKey();
                value = toEvict.getValue();
                this.map.remove(key);
                this.currentSize -= this.sizeOf(key, value);
            }
        }
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", this.maxSize);
    }
}
