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

import e.i.a.n.p.a0.e_2;
import e.i.a.n.r.d.f_2;

import java.security.MessageDigest;

public class RoundedBitmapTransform extends f_2 {

    /**
     * Shared by all instances, and each constructor call overwrites it.
     */
    public static float cornerRadius; // 设置圆角半径

    public RoundedBitmapTransform(Context context, int radius) {
        // The radius is in dp, scaled by system density. For example, radius 6 at density 3 gives
        // 18 px.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    /**
     * outWidth and outHeight are not used. The result keeps the source bitmap's size.
     */
    @Override
    public Bitmap c(e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        // 无需实现
    }

    /**
     * A null bitmap gives null. The output is ARGB_8888 at the source size, taken from pool.d when
     * it returns one and otherwise newly created.
     */
    public static Bitmap roundBitmap(e_2 pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap result = pool.d(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        return result;
    }
}
