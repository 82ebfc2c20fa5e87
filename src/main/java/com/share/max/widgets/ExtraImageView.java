/*
 * Draws an optional drawable centered over the image and, while animating, a progress arc around
 * the view center. Styled attributes set the drawable, arc radius, stroke width and color. start()
 * posts the spinner, which grows sweepAngle and invalidates every 24ms. stop() clears the flag,
 * resets the angle and removes the pending callback.
 */
package com.share.max.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.share.max.R;

import app.core.ui.DisplayUtils;

public class ExtraImageView extends androidx.appcompat.widget.AppCompatImageView {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Drawable centerDrawable;
    public float radius;
    public int strokeWidth;
    public int strokeColor = -1;
    public RectF arcBounds = new RectF();
    /**
     * Angle -90 starts the arc at the top of the circle; a positive sweep goes clockwise.
     */
    public int startAngle = -90;
    public float sweepAngle = 10;
    public boolean animating = false;

    public ExtraImageView(Context context) {
        this(context, null);
    }

    public ExtraImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void drawCenterDrawable(Canvas canvas) {
        if (centerDrawable != null) {
            paint.setStyle(Paint.Style.FILL);
            // Example: a 100px wide view and a 40px drawable give deltaX 30, centering the
            // drawable, whose bounds start at 0,0.
            int deltaX = (int) ((getMeasuredWidth() - centerDrawable.getIntrinsicWidth()) / 2f);
            int deltaY = (int) ((getMeasuredHeight() - centerDrawable.getIntrinsicHeight()) / 2f);
            canvas.save();
            canvas.translate(deltaX, deltaY);
            centerDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public final void drawProgressArc(Canvas canvas) {
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The arc's box is a square of side 2*radius around the view center, independent of the
        // image.
        arcBounds.set(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = null;
        try {
            // Attributes are read by index within the ExtraImageView styleable: 0 drawable, 4
            // radius (default 20dp), 5 stroke width (default 4dp), 3 color (default dark gray).
            arr = getContext().obtainStyledAttributes(attrs, R.styleable.ExtraImageView);
            centerDrawable = arr.getDrawable(0);
            if (centerDrawable != null) {
                centerDrawable.setBounds(0, 0, centerDrawable.getIntrinsicWidth(), centerDrawable.getIntrinsicHeight());
            }
            int dotPadding = arr.getDimensionPixelSize(2, 0);
            int dotSize = arr.getDimensionPixelSize(1, 0);
            radius = arr.getDimensionPixelSize(4, DisplayUtils.dpToPx(getContext(), 20));
            strokeWidth = arr.getDimensionPixelSize(5, DisplayUtils.dpToPx(getContext(), 4));
            strokeColor = arr.getColor(3, Color.DKGRAY);
        } finally {

            if (arr != null) {
                arr.recycle();
            }
        }

        paint.setColor(Color.WHITE);
    }

    public void start() {
        // Calls to start() while already animating do nothing, so only one spinner chain is
        // posted.
        if (!animating) {
            animating = true;
            sweepAngle = 10;
            post(spinner);
        }
    }

    @Nullable
    public Drawable getCenterDrawable() {
        return centerDrawable;
    }

    public void stop() {
        animating = false;
        sweepAngle = 10;
        // Invalidates only the area the arc last occupied so it disappears; removing the callback
        // ends the repost chain.
        invalidate((int) arcBounds.left, (int) arcBounds.top, (int) arcBounds.right, (int) arcBounds.bottom);
        removeCallbacks(spinner);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenterDrawable(canvas);
        if (animating) {
            drawProgressArc(canvas);
        }
    }

    public void setCenterDrawable(@Nullable Drawable drawable) {
        // Setting null redraws only when a drawable was shown; a new drawable is sized to its
        // intrinsic dimensions before the redraw.
        if (centerDrawable != null && drawable == null) {
            Rect bounds = centerDrawable.getBounds();
            centerDrawable = drawable;
            invalidate(bounds);
        } else if (drawable != null) {
            centerDrawable = drawable;
            centerDrawable.setBounds(0, 0, centerDrawable.getIntrinsicWidth(), centerDrawable.getIntrinsicHeight());
            invalidate(centerDrawable.getBounds());
        }
    }

    public Runnable spinner = new Runnable() {
        @Override
        public void run() {
            // From 10 the sweep grows by 2 per tick up to 282 (136 ticks), then by 0.5 up to 350.5
            // (137 ticks), about 6.6s of 24ms delays. After that the arc stays drawn at that size
            // until stop().
            if (sweepAngle > 350) {
                invalidate();
                removeCallbacks(this);
                return;
            }

            if (sweepAngle <= 360) {
                sweepAngle = sweepAngle > 280 ? (float) (sweepAngle + 0.5) : sweepAngle + 2;
            } else {
                removeCallbacks(this);
            }

            invalidate();
            postDelayed(this, 24);
        }
    };


}
