/*
 * Draws its characters unchanged but reports their measured width plus a fixed number of pixels,
 * leaving a blank gap after them. CardDialog puts one of these spans on every fourth card digit.
 */
package app.cashfree.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class SpacedSpan extends ReplacementSpan {
    public int spacing;

    public SpacedSpan(int letterSpacing) {
        this.spacing = letterSpacing;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setAntiAlias(true);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float measureText = paint.measureText(text, start, end);
        // The sum is truncated to an int. For example, a width of 20.6 with spacing 40 gives 60.
        return (int) (measureText + (float) this.spacing);
    }
}
