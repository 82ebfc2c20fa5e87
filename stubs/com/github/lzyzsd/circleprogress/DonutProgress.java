// Stand-in for the circle progress library's DonutProgress (not served as a jar): a ring whose arc
// shows progress out of max, with the percentage in the middle. Only the members the app calls.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int max = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    /**
     * Ignores attrs, unlike the library, which reads its donut_ styled attributes for colours,
     * widths, text and max.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(float progress) {
        // Clamps to 0..max, while the library instead wraps a progress above max modulo max.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x42, 0x85, 0xF4));
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawText((int) (100 * progress / max) + "%", getWidth() / 2f, getHeight() / 2f + 8, paint);
    }
}
