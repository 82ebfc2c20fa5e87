/*
 * Builds one card bitmap for a feed from its parsed drawable elements and returns it directly or,
 * through loadAsync, delivers it on the main thread. loadAsync starts a LoadThread, which calls
 * composeCardBitmap off the main thread and posts the result through mainHandler to a
 * ResultPoster. composeCardBitmap first checks the shared image cache by feed id, then loads every
 * image element through renderBlock, draws all elements onto one canvas and caches the finished
 * bitmap. init must run before composing, because renderBlock loads images with the stored
 * context.
 */
package app.feedimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.ImageLoader;
import com.syvano.Feed;

import app.ui.drawable.BaseElement;
import app.ui.drawable.ImageElement;

import e.u.ui.CollectionUtils;

import java.util.List;

/**
 * 从服务器下载图片
 */
public class FeedImageLoader {

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;

    public ImageLoader.ImageCache imageCache;

    public static final FeedImageLoader INSTANCE = new FeedImageLoader();

    public static FeedImageLoader getInstance() {
        return INSTANCE;
    }

    public static Bitmap composeCard(FeedImageLoader loader, Feed feed, Bitmap placeholderBitmap, boolean allowRetries) {
        return loader.composeCardBitmap(feed, placeholderBitmap, allowRetries);
    }

    public static Handler getMainHandler(FeedImageLoader loader) {
        return loader.mainHandler;
    }

    public interface LoadCallback {
        void onLoaded(Feed feed, Bitmap bitmap);
    }

    public void init(Context context, ImageLoader.ImageCache imageCache) {
        this.context = context;
        this.imageCache = imageCache;
    }

    /**
     * 在新线程中合成图片,结果回调到主线程
     *
     * @param placeholderBitmap 临时图片
     */
    public void loadAsync(Feed feed, Bitmap placeholderBitmap, boolean allowRetries, LoadCallback callback) {

        // Each call starts its own thread, because composing the card blocks on image loads.
        LoadThread thread = new LoadThread(this, "load_check_image", feed, placeholderBitmap, allowRetries, callback);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * 优先从缓存读取,否则按组件绘制合成图片
     *
     * @param placeholderBitmap 临时图片
     */
    @Nullable
    public final Bitmap composeCardBitmap(Feed feed, Bitmap placeholderBitmap, boolean allowRetries) {
        if (feed == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (imageCache != null) {
            bitmap = imageCache.getBitmap(feed.feedId);
        }
        if (bitmap != null) {
            return bitmap;
        }

        List<BaseElement> blocks = feed.checkDrawables;

        if (!CollectionUtils.isNotEmpty(blocks)) {
            return null;
        }

        // The first element sets the canvas size and is the only one given the placeholder, so it
        // must be an image element; parseOverlays puts the template's background block here.
        BaseElement baseBlock = blocks.get(0);
        if (baseBlock == null || !(baseBlock instanceof ImageElement)) {
            return null;
        }

        ((ImageElement) baseBlock).placeholderBitmap = placeholderBitmap;

        // RGB_565 uses 2 bytes per pixel, so a 300 x 200 base block needs 120,000 bytes; a
        // non-positive size or an OutOfMemoryError yields null.
        bitmap = createBlankBitmap(baseBlock.width, baseBlock.height);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#f1f1f1"));

        for (BaseElement block : blocks) {

            // One image element without a bitmap aborts the card and nothing is cached, so a later
            // call tries again.
            if (block instanceof ImageElement) {
                renderBlock((ImageElement) block, allowRetries);
                if (((ImageElement) block).bitmap == null) {
                    return null;
                }
            }
            // Elements are drawn in list order, so later overlays paint over earlier ones.
            block.draw2(canvas);
        }

        if (imageCache != null) {
            imageCache.putBitmap(feed.feedId, bitmap);
        }

        return bitmap;
    }

    /**
     * 加载单个图片组件的位图
     */
    public final void renderBlock(ImageElement block, boolean allowRetries) {
        if (block == null) {
            return;
        }
        Bitmap bitmap = null;
        // With no label, a non-empty hint, parsed by Color.parseColor, fills a blank bitmap; with
        // neither, the bitmap stays null.
        if (TextUtils.isEmpty(block.label)) {
            if (!TextUtils.isEmpty(block.hint)) {
                bitmap = createBlankBitmap(block.width, block.height);
                if (bitmap != null) {
                    bitmap.eraseColor(Color.parseColor(block.hint));
                }
            }
        } else {
            try {
                // get() blocks until the load finishes; any exception leaves bitmap null.
                bitmap = app.image.loader.ImageLoader.with(context).asBitmap().load(block.label).submit(
                        Integer.MIN_VALUE, Integer.MIN_VALUE
                ).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                // Each retry records a click before recursing, and retrying stops once
                // isUnderLimit returns false.
                if (allowRetries && block.isUnderLimit()) {
                    block.recordClick();
                    renderBlock(block, allowRetries);
                    return;
                } else {
                    // Otherwise the placeholder, scaled to the element size, is the fallback;
                    // composeCardBitmap sets a placeholder only on the base block.
                    if (block.placeholderBitmap != null && block.width > 0 && block.height > 0) {
                        try {
                            bitmap = Bitmap.createScaledBitmap(block.placeholderBitmap, block.width, block.height, true);
                        } catch (OutOfMemoryError e) {
                            bitmap = null;
                        }
                    }
                }
            }
        }

        block.bitmap = bitmap;
    }

    @Nullable
    private static Bitmap createBlankBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

}
