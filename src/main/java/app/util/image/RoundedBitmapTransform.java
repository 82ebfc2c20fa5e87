/*
 * A Glide BitmapTransformation that redraws a bitmap with rounded corners. The constructor
 * converts radius from dp to pixels with the system display density; for example, 6 dp at density
 * 3.0 gives 18 px. It stores that value in this instance and in the shared static cornerRadius.
 * transform uses the instance value, while the public static roundBitmap uses cornerRadius, so it
 * follows whichever instance was constructed last. Both paths fill a rounded rectangle with a
 * shader of the source, drawn onto a bitmap of the same size.
 */
package app.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedBitmapTransform extends BitmapTransformation {

    /**
     * Set by each constructor call; the static roundBitmap(pool, bitmap) rounds with it.
     */
    public static float cornerRadius; // 设置圆角半径

    /**
     * Radius in pixels for this instance, fixed at construction and unaffected by later
     * constructor calls.
     */
    private final float radiusPx;

    public RoundedBitmapTransform(Context context, int radius) {
        radiusPx = Resources.getSystem().getDisplayMetrics().density * radius;
        cornerRadius = radiusPx;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 无需实现
    }

    /**
     * A null bitmap gives null. The output is ARGB_8888 at the source size, taken from pool.get when
     * it returns one and otherwise newly created.
     */
    public static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        return roundBitmap(pool, bitmap, cornerRadius);
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }

        // Glide's BitmapPool.get returns a reused bitmap with transparent pixels when one matches,
        // so the corners outside the rounded rect stay transparent.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rect is exactly the source size, so the shader maps source pixels one to one and
        // CLAMP only affects edge sampling.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        return result;
    }
}
