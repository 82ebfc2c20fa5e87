package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import e.i.a.n.p.a0.e_2;
import e.i.a.n.r.d.f_2;

/**
 * Rounds an image's corners (all of them, or the top two) with a radius in dp, inside a margin in
 * dp.
 */
public class RoundedCornersTransform extends f_2 {

    public enum CornerType {
        ALL, TOP
    }

    public final float radius;
    public final float margin;
    public final CornerType cornerType;

    public RoundedCornersTransform(Context context, int radiusDp, int marginDp, CornerType cornerType) {
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = radiusDp * density;
        this.margin = marginDp * density;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap c(e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.d(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // square off the bottom corners
            canvas.drawRect(new RectF(margin, rect.bottom - radius, width - margin, rect.bottom), paint);
        }
        return result;
    }
}
