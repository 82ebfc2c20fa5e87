/*
 * Thread that decodes an image file and posts it to the main thread as a view's background. It
 * uses a nine-patch drawable when the decoded bitmap has a nine-patch chunk, and a plain bitmap
 * drawable otherwise. The view is held weakly; if it is already gone when run starts, nothing is
 * loaded. In right-to-left layouts with mirrorInRtl set, plain bitmaps are flipped horizontally
 * and nine-patches are marked auto-mirrored.
 */
package app.store.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.core.view.ViewCompat;

import app.common.utils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Load nine patch image and set it as the view's background drawable
 */
@AnyThread
public class NinePatchLoader extends Thread {

    public final WeakReference<View> viewRef;
    public final File file;

    /**
     * Views may only be changed on the main thread, so the result is handed back through this
     * handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read inside run, so it must be set before start.
     */
    public boolean mirrorInRtl = true;

    public NinePatchLoader(WeakReference<View> viewRef, File file) {
        super("NinePatchLoader");
        this.viewRef = viewRef;
        this.file = file;
    }

    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 around the centre flips the image horizontally, and createBitmap returns
        // the flipped result.
        matrix.postScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        Bitmap srcBitmap;

        // Once the view has been measured, the file is decoded scaled to the view's size.
        // Otherwise it is decoded at full size in RGB_565, which uses two bytes per pixel and has
        // no alpha.
        if (view.getMeasuredWidth() != 0 && view.getMeasuredHeight() != 0) {
            srcBitmap = BitmapUtils.decodeScaled(file.getAbsolutePath(), view.getMeasuredWidth(), view.getMeasuredHeight());

        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            srcBitmap = BitmapUtils.decodeFile(file.getAbsolutePath(), options);
        }

        // When decoding fails, the view keeps its current background.
        if (srcBitmap == null) {
            // bitmap non-valid
            return;
        }

        // The chunk describes the source bitmap, so a nine patch keeps the unmirrored bitmap and
        // is drawn auto-mirrored instead.
        byte[] chunk = srcBitmap.getNinePatchChunk();
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        Bitmap result = isRtl && mirrorInRtl && chunk == null ? mirrorBitmap(srcBitmap) : srcBitmap;
        Resources resources = view.getContext().getResources();

        Drawable drawable = null;
        if (chunk != null) {
            drawable = new NinePatchDrawable(resources, result, chunk, new Rect(), null);
            drawable.setAutoMirrored(isRtl && mirrorInRtl);
        } else if (result != null) {
            drawable = new BitmapDrawable(result);
        }

        Drawable finalDrawable = drawable;
        // The drawable is built on this thread but set on the view from the main thread.
        mainHandler.post(() -> view.setBackgroundDrawable(finalDrawable));
    }
}
