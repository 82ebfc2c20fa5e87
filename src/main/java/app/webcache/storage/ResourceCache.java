/*
 * Wraps a DiskLruCache stored in the "res_caches" directory, keyed by keyGenerator.toBase36Hash of
 * each URL. init opens the cache at most once, under an externally supplied lock. It then sets
 * initialized and calls notifyAll so threads waiting on that lock can continue. put streams data
 * into one entry and returns its snapshot, and get reads an entry back. Both treat a cache that
 * never opened as empty.
 */
package app.webcache.storage;

import android.content.Context;
import android.os.StatFs;

import com.jakewharton.disklrucache.DiskLruCache;
import app.net.hash.Md5Hasher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceCache {
    private static final String DISK_CACHE_DIR = "res_caches";
    private static final int DISK_CACHE_VERSION = 1;
    /**
     * 50 × 1024 × 1024 bytes, the starting cap before calculateCacheSize shrinks it to fit free
     * space.
     */
    private static final int DISK_CACHE_SIZE = 52428800; // 50M
    /**
     * One value per entry, which is why put writes to index 0.
     */
    private static final int DISK_CACHE_VALUE_COUNT = 1;

    public DiskLruCache diskCache;

    public final Md5Hasher keyGenerator = new Md5Hasher();

    /**
     * Shared with other code; init notifies on it once setup ends.
     */
    public final Object lock;

    public ResourceCache(Object lock) {
        this.lock = lock;
    }

    public volatile boolean initialized = false;

    public boolean isInitialized(){
        return initialized;
    }

    public static long getAvailableBytes(File rootDir) {
        final StatFs stats = new StatFs(rootDir.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    // halves the size until it fits into the free space
    public final int calculateCacheSize(File file) {
        long availableSpace = getAvailableBytes(file);
        long size = DISK_CACHE_SIZE;
        // With 30 MiB free, 50 MiB halves to 25 MiB and stops there, returning 26214400. With no
        // free space it halves down to 0.
        while (size > 0 && availableSpace <= size){
            size = size / 2;
        }
        return (int)size;
    }

    public DiskLruCache.Snapshot get(String imageUri) throws IOException {
        // Returns null if the cache never opened or the key has no entry.
        return diskCache != null ? diskCache.get(keyGenerator.toBase36Hash(imageUri)) : null;
    }

    public void init(Context context){
        if(diskCache != null)
            return;
        File dir = DiskCacheUtils.getDiskCacheDir(context, DISK_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        synchronized (lock){
            int cacheSize = calculateCacheSize(dir);
            // A size of 0 leaves diskCache null, yet initialized is still set so waiters wake.
            if(cacheSize > 0){
                try {
                    diskCache = DiskLruCache.open(dir, DISK_CACHE_VERSION, DISK_CACHE_VALUE_COUNT, cacheSize);
                } catch (IOException e) {
                    diskCache = null;
                }
            }

            initialized = true;
            // notifyAll must run while holding lock, hence inside the synchronized block.
            lock.notifyAll();
        }
    }

    public DiskLruCache.Snapshot put(String url, InputStream inputStream)throws IOException{
        // The input stream is closed even when nothing is stored, so put always takes ownership of
        // it.
        if (diskCache == null) {
            StreamUtils.closeQuietly(inputStream);
            return null;
        }

        String key = keyGenerator.toBase36Hash(url);
        // edit returns null while another edit on the same key is open; the stream is then just
        // closed.
        DiskLruCache.Editor editor = diskCache.edit(key);
        BufferedOutputStream output = null;
        BufferedInputStream bis = new BufferedInputStream(inputStream);

        if (editor != null) {
            try {
                output = new BufferedOutputStream(editor.newOutputStream(0));
                // With a null listener the copy never stops early, so false is not returned here.
                if (StreamUtils.copyStream(bis, output,null)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.abort();
                // Only IOExceptions propagate; other failures abort the edit and fall through to
                // the final get.
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
            } finally {
                    StreamUtils.closeQuietly(bis);
                StreamUtils.closeQuietly(output);

            }
        }else{
            StreamUtils.closeQuietly(bis);
            StreamUtils.closeQuietly(output);
        }

        // After an abort this returns the previously stored entry, or null if none existed.
        return diskCache.get(key);
    }
}
