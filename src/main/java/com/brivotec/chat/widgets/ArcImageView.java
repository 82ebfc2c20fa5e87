/*
 * Image view whose drawing is clipped to a shape with a straight top and a bottom edge curved
 * upward by arcHeight pixels. arcHeight is read from the arcHeight styleable attribute and
 * defaults to 0, which leaves a plain rectangle.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivotec.chat.R;

public final class ArcImageView extends AppCompatImageView {
    public int arcHeight;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        arcHeight = array.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();

        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        // The quadratic control point sits 2*arcHeight above the bottom, which puts the curve's
        // midpoint arcHeight above it. For a height of 200 and an arcHeight of 20, the control
        // point is at y 160 and the centre of the edge is at y 180.
        path.quadTo(getWidth() / 2, getHeight() - arcHeight * 2, getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.close();

        if (canvas != null) {
            // Clipping before super.onDraw makes the image itself follow the curve.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
