/*
 * Draws a horizontal row of five filled dots that grow from the ends toward the middle and then
 * shrink back, sized from styled attributes. The constructor reads dot size, growth factor, colour
 * and spacing once and builds the shared paint. onMeasure sizes the view to hold the row, and
 * onDraw lays the dots out left to right on the vertical midline.
 */
package com.share.max.mvp.user.badge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.share.max.R;

import app.core.ui.DisplayUtils;

public class BadgeDivider extends View {
    public int dotSize;
    public Paint paint;
    public int color;
    public float scale;
    public int gap;

    public BadgeDivider(Context context) {
        this(context, null);
    }

    public BadgeDivider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index (0 colour, 1 scale, 2 dot size, 3 gap), so these
        // indices must follow the attribute order of the BadgeDivider styleable. The defaults are
        // 2 dp dots, a growth factor of 1.2 and 3 dp gaps.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeDivider,
                defStyleAttr, 0);
        try {
            int size1 = DisplayUtils.dpToPx(context, 2);
            dotSize = ta.getDimensionPixelSize(2, size1);
            scale = ta.getFloat(1, 1.2f);
            color = ta.getColor(0, Color.GRAY);
            gap = ta.getDimensionPixelSize(3,
                    DisplayUtils.dpToPx(context, 3));
        } finally {
            ta.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each dot's x is the running sum of the earlier diameters and gaps plus its own radius.
        // With dotSize 2, gap 3 and scale 1.2, the radii are 1, 1.2, 1.44, 1.2 and 1, and the
        // centres fall at 1, 6.2, 11.84, 17.48 and 22.68.
        float cy = getMeasuredHeight() * 1.0f / 2;
        float r1 = (dotSize * 1.0f) / 2;
        canvas.drawCircle(r1, cy, r1, paint);

        float r2 = (dotSize * scale) / 2;
        canvas.drawCircle(dotSize + gap * 1.0f + r2, cy, r2, paint);

        float r3 = (dotSize * scale * scale) / 2;
        canvas.drawCircle(dotSize + gap + (dotSize * scale) + gap + r3, cy, r3, paint);

        canvas.drawCircle(dotSize + gap + (dotSize * scale) + gap + (
                        dotSize * scale * scale) + gap + (dotSize * scale) / 2, cy,
                (dotSize * scale) / 2, paint);
        canvas.drawCircle(dotSize + gap + (dotSize * scale) + gap + (
                        dotSize * scale * scale) + gap + (dotSize * scale) + gap + dotSize / 2.f, cy,
                dotSize / 2.f, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the diameter of the middle dot, truncated to int. Width covers the two end
        // dots plus half a dot (the 2.5 factor), the two mid-size dots, the middle dot and four
        // gaps. For example, dotSize 2, gap 3 and scale 1.2 give r 2 and conW (int)(5 + 4 + 2 +
        // 12) = 23.
        int r = (int) (dotSize * scale * scale);
        int conW = (int) (dotSize * 2.5f + ((int) (dotSize * scale)) * 2 + r + gap * 4);
        setMeasuredDimension(conW + getPaddingLeft() + getPaddingRight(),
                r + getPaddingTop() + getPaddingBottom());
    }
}
