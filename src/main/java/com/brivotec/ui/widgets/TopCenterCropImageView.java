/*
 * Scales its drawable to cover the padded content area while keeping its aspect ratio, centered
 * horizontally with its top edge pinned. onLayout rebuilds this matrix after every layout, and the
 * constructors switch the scale type to MATRIX so it is used. onDraw skips drawing when the
 * drawable's bitmap has been recycled.
 */
package com.brivotec.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCenterCropImageView extends AppCompatImageView {
    public TopCenterCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public final void applyTopCenterCrop() {
        Matrix matrix = this.getImageMatrix();

        int drawableHeight;
        int drawableWidth;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float scale;
        Drawable drawable = this.getDrawable();
        if (drawable == null) {
            return;
        }

        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();

        // Cross-multiplied aspect test: a drawable relatively wider than the view scales to the
        // view's height, otherwise to its width, so both sides are covered. For example, 400×200
        // into 100×100: 400·100 > 200·100, so scale = 0.5 and the width becomes 200.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }

        matrix.setScale(scale, scale);

        // Half the horizontal overflow is shifted left to center the image; vertical overflow is
        // never shifted, so the top stays visible. In the example, (200 − 100) / 2 = 50.
        float diff =  (scale * drawableWidth - viewWidth) / 2;
        if (diff > 0) {
            matrix.postTranslate(-diff, 0);
        }

        setImageMatrix(matrix);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Drawing a recycled bitmap makes the canvas throw, so the frame is skipped.
            if (bitmapDrawable.getBitmap() != null && bitmapDrawable.getBitmap().isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTopCenterCrop();
    }
}
