/*
 * Draws an animated light band over a text view: a horizontal gradient, clipped to a rounded
 * rectangle, is slid across the view and repainted every 100 ms until a set number of passes has
 * run. The constructor reads colors, pass count, corner radii and an optional fixed size from XML
 * attributes. onMeasure builds the gradient and path once, and onDraw advances the shared offset
 * and matrix on each frame.
 */
package com.brivotec.family.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivotec.family.R;

public class ShimmerBgTextView extends AppCompatTextView {
    /**
     * Gradient shift in pixels, advanced by a tenth of viewWidth on each frame.
     */
    public float offset = 0f;
    public Paint paint;
    public Path path;
    public Matrix matrix;
    public LinearGradient shader;

    public float radiusLeftTop;
    public float radiusRightTop;
    public float radiusLeftBottom;
    public float radiusRightBottom;
    public float viewWidth;
    public float viewHeight;
    public int[] colors;
    /**
     * Remaining sweeps; at zero, the default, onDraw draws no band and schedules no frame.
     */
    public int shimmerTimes;

    public ShimmerBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        matrix = new Matrix();
        path = new Path();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerBgTextView);
        int middleColor = typedArray.getColor(R.styleable.ShimmerBgTextView_shimmer_color_middle, Color.parseColor("#00ffffff"));
        int startColor = typedArray.getColor(R.styleable.ShimmerBgTextView_shimmer_color_start, Color.parseColor("#66ffffff"));
        int endColor = typedArray.getColor(R.styleable.ShimmerBgTextView_shimmer_color_end, Color.parseColor("#00ffffff"));
        colors = new int[]{startColor, middleColor, endColor};
        shimmerTimes = typedArray.getInteger(R.styleable.ShimmerBgTextView_shimmer_times, 0);
        radiusLeftTop = typedArray.getDimension(R.styleable.ShimmerBgTextView_shimmer_radius_left_top, 0);
        radiusLeftBottom = typedArray.getDimension(R.styleable.ShimmerBgTextView_shimmer_radius_left_bottom, 0);
        radiusRightTop = typedArray.getDimension(R.styleable.ShimmerBgTextView_shimmer_radius_right_top, 0);
        radiusRightBottom = typedArray.getDimension(R.styleable.ShimmerBgTextView_shimmer_radius_right_bottom, 0);
        viewWidth = typedArray.getDimension(R.styleable.ShimmerBgTextView_shimmer_view_width, 0);
        viewHeight = typedArray.getDimension(R.styleable.ShimmerBgTextView_shimmer_view_height, 0);

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shimmerTimes > 0 && matrix != null) {
            // With viewWidth 100, the first sweep goes 10, 20 ... 210. Passing 200 uses up one
            // pass and jumps offset to -100.
            offset += viewWidth / 10;
            if (offset > viewWidth *2) {
                shimmerTimes -= 1;
                offset = -viewWidth;
            }
            // Right-to-left layouts negate the shift so the band moves the other way.
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                matrix.setTranslate(offset, 0);
            } else {
                matrix.setTranslate(-offset, 0);
            }
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
            postInvalidateDelayed(100);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A size set by attribute wins. Otherwise the first measured size sticks, because later
        // measures see a positive value.
        viewHeight = viewHeight > 0 ? viewHeight : getMeasuredHeight();
        viewWidth = viewWidth > 0 ? viewWidth : getMeasuredWidth();
        // Built only on the first measure, so later size changes leave the shader and path as they
        // are.
        if (shader == null) {
            // The gradient spans half the width; CLAMP paints the start color to the left of it
            // and the end color to the right of it.
            shader = new LinearGradient(0, 0, viewWidth / 2, 0, colors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            RectF rect = new RectF(0, 0, viewWidth, viewHeight);
            float[] radii;
            // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left;
            // right-to-left layouts swap the left and right attributes.
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                radii = new float[]{this.radiusLeftTop, radiusLeftTop, radiusRightTop, radiusRightTop,
                        radiusRightBottom, radiusRightBottom, radiusLeftBottom, radiusLeftBottom,};
            } else {
                radii = new float[]{this.radiusRightTop, radiusRightTop, radiusLeftTop, radiusLeftTop,
                        radiusLeftBottom, radiusLeftBottom, radiusRightBottom, radiusRightBottom,};
            }

            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }
}
