/*
 * Shows the image view's drawable clipped to the shape of a mark bitmap, with both stretched to
 * the view's size. onSizeChanged loads the mark for the current size and clears the cache. onDraw
 * turns the drawable into a bitmap through getDrawableBitmap, draws the mark into a layer, then
 * draws the content with SRC_IN so only pixels the mark covers keep it. Without a mark the content
 * is drawn alone, and without content the mark is drawn alone. onDraw does not call super, so this
 * replaces the image view's own drawing.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.brivotec.chat.R;

import app.common.utils.BitmapUtils;
import e.u.ui.RtlUtils;

public class IrregularDrawableView extends AppCompatImageView {

    public Paint paint;
    public Bitmap markBitmap;
    public PorterDuffXfermode xfermode;
    public Drawable lastDrawable;
    public Bitmap cachedBitmap;
    @DrawableRes
    public int markDrawableRes = R.drawable.img_room;
    public RectF bounds;

    public IrregularDrawableView(Context context) {
        super(context);
        initPaints();
    }

    public IrregularDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IrregularDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final Bitmap getDrawableBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The cache is keyed by equals on the last drawable. A size change clears lastDrawable, so
        // the next draw rasterizes again.
        if (lastDrawable != null && lastDrawable.equals(drawable)) {
            return cachedBitmap;
        }

        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's bitmap is used at its own size, not scaled to the view.
            bitmap = ((BitmapDrawable)drawable).getBitmap();
            lastDrawable = drawable;
        } else {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size, such as a plain color, yields no bitmap, and that
            // null result is cached as well.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                lastDrawable = drawable;
                cachedBitmap = null;
                return null;
            }

            // RGB_565 stores no alpha, so transparent parts of the drawable become opaque in this
            // bitmap.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            Matrix matrix = createFitMatrix(bitmap);
            lastDrawable = drawable;
            bitmap = Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        cachedBitmap = bitmap;
        return bitmap;
    }

    public final Bitmap loadMarkBitmap(@DrawableRes int drawableRes) {
        if (drawableRes == 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        // The first pass reads only the bounds. The second pass decodes with a sample size chosen
        // from those bounds and the view size.
        BitmapFactory.decodeResource(getResources(), drawableRes, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, getWidth(), getHeight());
        Bitmap markBitmap = BitmapFactory.decodeResource(getResources(), drawableRes, options);
        Matrix matrix = createFitMatrix(markBitmap);
        // The flip mirrors the mark horizontally, and createBitmap shifts the flipped result back
        // to positive coordinates.
        if (RtlUtils.isRtl(getContext())) {
            matrix.postScale(-1, 1);
        }
        markBitmap = Bitmap.createBitmap(markBitmap,0, 0, markBitmap.getWidth(), markBitmap.getHeight(), matrix, true);
        return markBitmap;
    }

    public final Matrix createFitMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        if (bitmap != null) {
            // Scales each axis separately to fill the view, so the aspect ratio is not kept. A
            // 100x50 bitmap in a 200x200 view gets sx 2 and sy 4. A null bitmap gets the identity
            // matrix.
            matrix.setScale(getWidth() * 1.0f / bitmap.getWidth(),
                    getHeight() * 1.0f / bitmap.getHeight());
        }
        return matrix;
    }

    public final void initPaints(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = getDrawableBitmap(getDrawable());
        if (markBitmap != null) {
            if (bitmap != null) {
                // Draw the content only where the mark shape is opaque
                int count = canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(markBitmap,0,0,paint);
                paint.setXfermode(xfermode);
                canvas.drawBitmap(bitmap,0, 0,paint);
                // Clearing the xfermode keeps later draws with the shared paint normal.
                paint.setXfermode(null);
                canvas.restoreToCount(count);
            } else {
                canvas.drawBitmap(markBitmap,0,0,paint);
            }
        } else {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap,0,0,paint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        markBitmap = loadMarkBitmap(markDrawableRes);
        bounds = new RectF(0, 0, getWidth(), getHeight());
        lastDrawable = null;
    }

    public void setMarkDrawableRes(@DrawableRes int drawableRes) {
        // Before layout the id is only stored, and onSizeChanged loads it later. An id of 0 skips
        // loading.
        if (drawableRes != 0 && getWidth() > 0 && getHeight() > 0) {
            markBitmap = loadMarkBitmap(drawableRes);
        }
        markDrawableRes = drawableRes;
    }
}
