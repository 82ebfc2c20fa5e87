/*
 * Draws a vertical capsule-shaped gradient bar and reports the color under a horizontal slider
 * line as the user drags. onSizeChanged builds the geometry and gradient and resets the slider.
 * onDraw paints the outline and fill. On the first pass after needsCache is set, it keeps the
 * drawing cache as a bitmap and redraws, so the slider line appears only on later passes.
 * onTouchEvent clamps the touch to the bar and reads the color from that cached bitmap.
 */
package com.syvano.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvano.compose.R;

public class VerticalSlideColorPicker extends View {

    public int borderColor, viewWidth, viewHeight, centerX;

    public int[] colors;
    public float sliderY;
    public Paint fillPaint;
    public Paint strokePaint;
    public float borderWidth;
    public float radius;
    public Path path;
    public RectF sliderRect;
    public OnColorChangeListener changeListener;

    public Bitmap mCacheBitmap;
    /**
     * When true, the next onDraw saves the drawing cache instead of drawing the slider line.
     * setBorderWidth and setColors set it so the sampled bitmap matches the new look.
     */
    public boolean needsCache = true;

    public VerticalSlideColorPicker(Context context) {
        super(context);
        init();
    }

    public VerticalSlideColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so that strokePaint picks up the border color and width.
        // Missing attributes default to opaque white, 10 and the default colors array.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VerticalSlideColorPicker,
                0, 0);
        try {
            borderColor = a.getColor(R.styleable.VerticalSlideColorPicker_borderColor, 0xFFFFFFFF);
            borderWidth = a.getDimension(R.styleable.VerticalSlideColorPicker_borderWidth, 10);
            int rainbowResId = a.getResourceId(R.styleable.VerticalSlideColorPicker_colors, R.array.default_colors);
            colors = a.getResources().getIntArray(rainbowResId);
        } finally {
            a.recycle();
        }
        init();
    }

    public VerticalSlideColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setWillNotDraw(false);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        path = new Path();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(borderColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(borderWidth);

        // Needed so that getDrawingCache in onDraw returns a bitmap to sample.
        setDrawingCacheEnabled(true);
    }

    public void resetSlider() {
        // borderWidth + radius equals sliderRect.top, so the slider goes to the top of the bar and
        // color 0 is reported.
        sliderY = borderWidth + radius;
        if (null != this.changeListener) changeListener.onColorPicked(0);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.addCircle(centerX, borderWidth + radius, radius, Path.Direction.CW);
        path.addRect(sliderRect, Path.Direction.CW);
        path.addCircle(centerX, viewHeight - (borderWidth + radius), radius, Path.Direction.CW);
        //Border
        canvas.drawPath(path, strokePaint);
        //Color
        canvas.drawPath(path, fillPaint);
        //Slider
        if (needsCache) {
            mCacheBitmap = getDrawingCache();
            needsCache = false;
            invalidate();
        }else{
            canvas.drawLine(sliderRect.left, sliderY, sliderRect.right, sliderY, strokePaint);
        }

    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        viewWidth = width;
        viewHeight = height;
        centerX = width / 2;
        // Example: a width of 100 and a border of 10 give centerX 50 and radius 40. The bar then
        // spans x 10 to 90 and y 50 to height minus 50, with half-circle caps above and below. The
        // gradient runs over that span, and CLAMP extends the end colors into the caps.
        radius = width / 2 - borderWidth;
        sliderRect = new RectF(centerX - radius, borderWidth + radius, centerX + radius, viewHeight - (borderWidth + radius));
        Shader shader = new LinearGradient(0f, sliderRect.top, 0f, sliderRect.bottom, colors, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        resetSlider();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamps the touch to the bar's straight section, then samples the cached bitmap at the
        // center column, which holds the gradient without the slider line.
        sliderY = Math.min(event.getY(), sliderRect.bottom);
        sliderY = Math.max(sliderRect.top, sliderY);
        int y = (int) sliderY;
        int color = mCacheBitmap.getPixel(viewWidth/2, y);
        if (null != this.changeListener) changeListener.onColorPicked(color);
        invalidate();
        return true;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        strokePaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        strokePaint.setStrokeWidth(width);
        // Before the first layout the geometry is built in onSizeChanged
        if (sliderRect != null) {
            // Rebuilds the same geometry as onSizeChanged for the new border width.
            radius = viewWidth / 2 - borderWidth;
            sliderRect = new RectF(centerX - radius, borderWidth + radius, centerX + radius, viewHeight - (borderWidth + radius));
            fillPaint.setShader(new LinearGradient(0f, sliderRect.top, 0f, sliderRect.bottom, colors, null, Shader.TileMode.CLAMP));
            needsCache = true;
        }
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Before the first layout the gradient is built in onSizeChanged
        if (sliderRect != null) {
            fillPaint.setShader(new LinearGradient(0f, sliderRect.top, 0f, sliderRect.bottom, colors, null, Shader.TileMode.CLAMP));
        }
        needsCache = true;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Receives the sampled pixel color, or 0 when the slider is reset.
     */
    public static interface OnColorChangeListener {
        void onColorPicked(int pickerColor);
    }

}
