/*
 * Draws a stroked arc clockwise from the top of the view, with a sweep set by percent of a full
 * circle; setPercent stores the value and redraws.
 */
package com.brivotec.gift.sdk.combo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The combo button's countdown ring: an arc over the given percent of the circle.
 */
public class ColorfulRingProgressView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public float percent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels.
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(0xFF, 0x6F, 0x61));
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by the stroke width so the stroke, which is centred on the oval's edge,
        // stays inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top; percent is on a 0 to 100 scale, so 25 gives a sweep of 360 * 25
        // / 100 = 90 degrees.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
    }
}
