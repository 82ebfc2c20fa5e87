// Stand-in for Glide's BitmapTransformation: a Transformation of bitmaps drawn with android.graphics.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    @Override
    public Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        return transform(Glide.get(context).bitmapPool, resource,
                outWidth > 0 ? outWidth : resource.getWidth(), outHeight > 0 ? outHeight : resource.getHeight());
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    /** Adds what sets this transformation apart to a cache key (no cache key here uses it). */
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    /** Draws src scaled to cover width x height (centred), clipped to a rounded rect of the given radius. */
    static Bitmap draw(BitmapPool pool, Bitmap src, int width, int height, float radius) {
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }
}
