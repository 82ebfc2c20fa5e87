/*
 * A Glide transformation that returns a square bitmap the size of the source's shorter side,
 * holding the source's centred square clipped to an anti-aliased circle. The result comes from the
 * pool when it can supply one and is otherwise newly created.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an avatar to the largest centred circle.
 */
public class HeadImageTransform extends BitmapTransformation {

    public HeadImageTransform(Context context) {
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Side of the result square: a 400x300 source gives 300.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shift = new Matrix();
        // Shifts the shader so the centre crop lands at the result's origin. For 400x300 the shift
        // is (-50, 0), so source columns 50 to 349 fill the circle.
        shift.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Only pixels inside this circle of radius size/2 are painted. Everything outside keeps
        // whatever result already held.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
