/*
 * Provides a two-level bitmap cache: lookups try the inherited memory cache first, then decode a
 * file in the app cache directory, and stores write to both. Keys pass through
 * DefaultFileNameGenerator, so saving and loading with the same key resolve to the same file name.
 * getInstance2 lazily creates one shared instance.
 */
package feed.share.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.share.max.app.ShareMaxApp;

import app.camera.util.ImageSaveThread;
import app.common.storage.file.AppFileUtils;

import cache.naming.DefaultFileNameGenerator;
import cache.naming.FileNameGenerator;

import image.loader.memory.BitmapMemoryCache;

import java.io.File;

public class DiskBitmapCache extends BitmapMemoryCache{

    public static volatile DiskBitmapCache sInstance;

    public final FileNameGenerator keyGenerator;

    public DiskBitmapCache() {
        // 3 × 1024 × 1024 = 3,145,728 is the value handed to the BitmapMemoryCache constructor.
        super(3 * 1024 * 1024);
        keyGenerator = new DefaultFileNameGenerator();
    }

    public static synchronized DiskBitmapCache getInstance2() {
        if (sInstance == null) {
            synchronized (DiskBitmapCache.class) {
                if (sInstance == null) {
                    sInstance = new DiskBitmapCache();
                }
            }
        }
        return sInstance;
    }

    public final void saveBitmap(String url, Bitmap bitmap) {
        String key = keyGenerator.generate(url);
        File file = new File(AppFileUtils.getCacheDir(ShareMaxApp.getInstance()), key);

        ImageSaveThread.saveBitmap(bitmap, file.getAbsolutePath(), 80);
    }

    public final Bitmap loadDiskBitmap(String url) {
        File file = cacheFile(url);

        // A missing file gives null. cacheFile never returns null, so the existence check is what
        // decides.
        return (file != null && file.exists()) ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public File cacheFile(String url) {
        String key = keyGenerator.generate(url);
        return new File(AppFileUtils.getCacheDir(ShareMaxApp.getInstance()), key);
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = super.getBitmap(url);

        // A disk hit is decoded and returned but not put back into memory, so repeated memory
        // misses decode the file again each time.
        return bitmap == null ? loadDiskBitmap(url) : bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        super.putBitmap(url, bitmap);
        saveBitmap(url, bitmap);
    }
}
