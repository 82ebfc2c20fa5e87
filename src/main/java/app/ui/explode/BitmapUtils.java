/*
 * Turns a view into a bitmap, allocates bitmaps with a retry after running out of memory, and
 * converts dp to pixels using the system display density.
 */
package app.ui.explode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * One canvas is shared by every capture, so drawing into it is synchronized.
     */
    public static final Canvas SCRATCH_CANVAS = new Canvas();

    public static Bitmap captureView(final View view) {
        // An ImageView showing a BitmapDrawable returns the very bitmap the view displays, with
        // nothing drawn.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && ((drawable instanceof BitmapDrawable))) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        // A view that has not been laid out has no size and yields null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }

        view.clearFocus();
        Bitmap bitmap = createBitmapSafely(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            synchronized (SCRATCH_CANVAS) {
                SCRATCH_CANVAS.setBitmap(bitmap);
                view.draw(SCRATCH_CANVAS);
                // Detaching the bitmap leaves the shared canvas holding no reference to it.
                SCRATCH_CANVAS.setBitmap(null);
            }
        }

        return bitmap;
    }

    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config,
                                            int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Each OutOfMemoryError triggers a GC and a retry with one fewer retry left.
            // captureView passes 1, so at most two attempts are made before null is returned.
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    public static int dpToPx(final int dp) {
        // Rounded to the nearest pixel, e.g. 5 dp at density 2.75 gives 13.75, which rounds to 14.
        return Math.round(dp * DENSITY);
    }

}
