package app.chatroom.appbar;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds an image's corners (all of them, or the top two) by radius px, drawn inset by margin px on
 * every side; the result keeps the source's size.
 */
public class CornerTransform extends BitmapTransformation {
    public enum Corner { ALL, TOP }

    public final int radius;
    public final int margin;
    public final Corner corner;

    public CornerTransform(int radius, int margin) {
        this(radius, margin, Corner.ALL);
    }

    public CornerTransform(int radius, int margin, Corner corner) {
        this.radius = radius;
        this.margin = margin;
        this.corner = corner;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        if (corner == Corner.TOP) {
            // The lower half is drawn again square, so only the top corners stay round.
            canvas.drawRect(new RectF(margin, height / 2f, width - margin, height - margin), paint);
        }
        return result;
    }
}
