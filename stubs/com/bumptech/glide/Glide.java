// Stand-in for the Glide image loader (not served as a jar): loads a file, a resource, a Uri, a drawable, bytes
// or an http(s) URL (through okhttp, with a disk cache), decodes it with BitmapFactory, applies the request's
// transformation and delivers the result, or the error image, to an ImageView or a target on the main thread.
// Loads run on a small thread pool; under Robolectric they run in place and complete on the main looper.
package com.bumptech.glide;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {
    private static Glide glide;

    public final Context context;
    public final BitmapPool bitmapPool = Bitmap::createBitmap;
    final RequestOptions defaultRequestOptions;
    final InternalCacheDiskCacheFactory diskCache;
    final LruCache<String, Bitmap> memoryCache;
    final Executor executor;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The request currently meant for each view or target; a result for an older one is dropped. */
    final Map<Object, Object> active = new WeakHashMap<>();
    private OkHttpClient client;

    protected Glide(Context context, GlideBuilder builder) {
        this.context = context;
        this.defaultRequestOptions = builder.defaultRequestOptions;
        this.diskCache = builder.diskCache != null ? builder.diskCache : new InternalCacheDiskCacheFactory(context, 250L << 20);
        // The memory cache holds decoded bitmaps up to an eighth of the heap, weighed by byte
        // count, whereas Glide sizes its memory cache from the screen and the device's memory
        // class.
        this.memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        this.executor = "robolectric".equals(Build.FINGERPRINT) ? Runnable::run : Executors.newFixedThreadPool(4);
    }

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            AppGlideModule module = findModule(app);
            GlideBuilder builder = module != null ? module.newBuilder() : new GlideBuilder();
            if (module != null) {
                module.applyOptions(app, builder);
            }
            glide = builder.build(app);
            if (module != null) {
                // What a module registers goes into a new Registry that no load reads, so it
                // changes nothing, unlike Glide, where registered components add loaders and
                // decoders.
                module.registerComponents(app, glide, new Registry());
            }
        }
        return glide;
    }

    public static boolean isInitialized() {
        return glide != null;
    }

    private static AppGlideModule findModule(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    // A module is found through manifest meta-data whose value is AppGlideModule
                    // and whose key is its class name, whereas Glide finds an AppGlideModule
                    // through its generated class.
                    if ("AppGlideModule".equals(info.metaData.get(key))) {
                        return (AppGlideModule) Class.forName(key).getDeclaredConstructor().newInstance();
                    }
                }
            }
        } catch (Exception e) {
            Log.w("Glide", "no app module", e);
        }
        return null;
    }

    /**
     * Each call makes a new RequestManager that follows no lifecycle, so loads are not paused or
     * cleared with the activity or fragment as they are in Glide.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(get(context), context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return with(fragment.getContext());
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    /**
     * The cache is emptied only from TRIM_MEMORY_MODERATE and halved from TRIM_MEMORY_BACKGROUND,
     * whereas Glide empties its memory cache from TRIM_MEMORY_BACKGROUND.
     */
    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            memoryCache.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }

    <R> void start(RequestBuilder<R> request, Target<R> target, Object key, int width, int height) {
        Object token = new Object();
        active.put(key, token);
        target.onLoadStarted(drawable(request.placeholderId, request.placeholderDrawable));
        executor.execute(() -> {
            DataSource[] source = {DataSource.LOCAL};
            R resource = null;
            Exception error = null;
            try {
                resource = load(request, width, height, source);
            } catch (Exception | OutOfMemoryError e) {
                error = e instanceof Exception ? (Exception) e : new IOException(e);
            }
            R result = resource;
            Exception failure = error;
            mainHandler.post(() -> {
                if (active.get(key) != token) {
                    return;
                }
                active.remove(key);
                deliver(request, target, result, failure, source[0]);
            });
        });
    }

    private <R> void deliver(RequestBuilder<R> request, Target<R> target, R resource, Exception error, DataSource source) {
        boolean handled = false;
        if (error == null) {
            for (RequestListener<R> listener : request.listeners) {
                handled |= listener.onResourceReady(resource, request.model, target, source, true);
            }
            if (!handled) {
                target.onResourceReady(resource, null);
            }
            return;
        }
        Log.w("Glide", "Load failed for " + request.model, error);
        GlideException e = new GlideException("Failed to load resource", error);
        for (RequestListener<R> listener : request.listeners) {
            handled |= listener.onLoadFailed(e, request.model, target, true);
        }
        if (!handled) {
            Drawable d = drawable(request.errorId, request.errorDrawable);
            target.onLoadFailed(d != null ? d : drawable(request.placeholderId, request.placeholderDrawable));
        }
    }

    Drawable drawable(int id, Drawable drawable) {
        return id != 0 ? context.getDrawable(id) : drawable;
    }

    @SuppressWarnings("unchecked")
    private <R> R load(RequestBuilder<R> r, int width, int height, DataSource[] source) throws IOException {
        Object model = r.model;
        Class<R> type = r.transcodeClass;
        if (model == null) {
            throw new IOException("Received null model");
        }
        if (type == File.class) {
            return (R) file(r, model, source);
        }
        Bitmap bitmap;
        if (model instanceof Drawable || (model instanceof Integer && type != byte[].class)) {
            Drawable d = model instanceof Drawable ? (Drawable) model : context.getDrawable((Integer) model);
            if (type == Drawable.class && r.transformation == null) {
                return (R) d;
            }
            bitmap = toBitmap(d, width, height);
        } else {
            String key = model + "|" + r.format;
            bitmap = r.skipMemoryCache || type == byte[].class ? null : memoryCache.get(key);
            byte[] bytes = null;
            if (bitmap != null) {
                source[0] = DataSource.MEMORY_CACHE;
            } else {
                bytes = bytes(r, model, source);
                if (type == byte[].class) {
                    // A byte[] request gets the source bytes as read, whereas Glide decodes the
                    // image and encodes it again.
                    return (R) bytes;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = r.format.config;
                // The image is decoded at full size, and width and height reach only the
                // transformation, whereas Glide downsamples to the target size.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + model);
                }
                if (!r.skipMemoryCache) {
                    memoryCache.put(key, bitmap);
                }
            }
            if (type == GifDrawable.class) {
                return (R) new GifDrawable(context.getResources(), bitmap, bytes);
            }
        }
        if (r.transformation != null) {
            bitmap = r.transformation.transform(context, bitmap, width, height);
        }
        return type == Bitmap.class ? (R) bitmap : (R) new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap toBitmap(Drawable d, int width, int height) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(width, 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    private byte[] bytes(RequestBuilder<?> r, Object model, DataSource[] source) throws IOException {
        if (model instanceof byte[]) {
            return (byte[]) model;
        }
        if (model instanceof Integer) {
            return read(context.getResources().openRawResource((Integer) model));
        }
        String s = model.toString();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return read(new FileInputStream(fetch(s, r.diskCacheStrategy.cacheData, source)));
        }
        return read(open(model));
    }

    private InputStream open(Object model) throws IOException {
        if (model instanceof File) {
            return new FileInputStream((File) model);
        }
        String s = model.toString();
        if (model instanceof Uri || s.contains("://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(s));
            if (in == null) {
                throw new IOException("Cannot open " + s);
            }
            return in;
        }
        return new FileInputStream(s);
    }

    private File file(RequestBuilder<?> r, Object model, DataSource[] source) throws IOException {
        String s = model.toString();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return fetch(s, true, source);
        }
        if (model instanceof File || !(model instanceof Uri || s.contains("://"))) {
            return model instanceof File ? (File) model : new File(s);
        }
        File file = cacheFile(s);
        write(file, read(open(model)));
        return file;
    }

    /** Downloads url into the disk cache (or, when it isn't to be kept, into a temporary file there). */
    private synchronized File fetch(String url, boolean keep, DataSource[] source) throws IOException {
        File file = cacheFile(url);
        if (keep && file.exists()) {
            source[0] = DataSource.DATA_DISK_CACHE;
            return file;
        }
        if (client == null) {
            client = new OkHttpClient();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            write(file, response.body().bytes());
        }
        source[0] = DataSource.REMOTE;
        trimDiskCache();
        return file;
    }

    /** The disk cache file for a key (a url): it exists once the url has been downloaded. */
    public File cacheFile(String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new File(diskCache.directory, String.format("%032x", new BigInteger(1, md5.digest(key.getBytes("UTF-8")))));
        } catch (java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void trimDiskCache() {
        File[] files = diskCache.directory.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - 1 && total > diskCache.maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
