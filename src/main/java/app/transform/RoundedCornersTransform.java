/*
 * A Glide transformation that paints the source, at its own size, into a rounded rectangle inset
 * by the margin on every side. With TOP, a plain band is painted over the bottom corners. Radius
 * and margin are turned from dp into pixels once, in the constructor, and transform uses the pixel
 * values.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds an image's corners (all of them, or the top two) with a radius in dp, inside a margin in
 * dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    public final float radius;
    public final float margin;
    public final CornerType cornerType;

    public RoundedCornersTransform(Context context, int radiusDp, int marginDp, CornerType cornerType) {
        // Multiplying by display density gives pixels: 8 dp at density 3 is a 24 px radius.
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = radiusDp * density;
        this.margin = marginDp * density;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not moved or scaled, so each pixel keeps its source position. The margin
        // crops away the image's border rather than shrinking the image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Paints the band from rect.bottom - radius to rect.bottom over the rounded bottom
        // corners. With height 200, margin 0 and radius 24 that is y 176 to 200.
        if (cornerType == CornerType.TOP) {
            // square off the bottom corners
            canvas.drawRect(new RectF(margin, rect.bottom - radius, width - margin, rect.bottom), paint);
        }
        return result;
    }
}
