/*
 * Draws a flat line under the code slot where the next digit will go and makes it blink by
 * redrawing the layout on a 500 ms main-thread timer. tick is the shared blink state: even values
 * draw, odd values skip, and the posted runnable advances it and asks the layout to redraw.
 */
package ui.login.verify.cursor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorInt;

import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;

import app.core.ui.DisplayUtils;

/**
 * show blinking cursor implementation
 */
public class BlinkingCursorDrawer implements CursorDrawer {
    private final int color;
    private final int strokeWidth;
    private final int margin;
    private int tick;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler = new Handler(Looper.getMainLooper());

    public BlinkingCursorDrawer() {
        this(Color.LTGRAY, DisplayUtils.dp(2.0F), DisplayUtils.dp(5.0F));
    }

    public BlinkingCursorDrawer(@ColorInt int color, int strokeWidth, int margin) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.margin = margin;
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void drawCursor(final VerificationCodeLayout layout, EditText editText, final Canvas canvas) {
        // On odd ticks nothing is drawn and the timer keeps running, which hides the line for one
        // period.
        if (editText == null || tick % 2 != 0) {
            return;
        }
        // Clearing pending callbacks first keeps a single timer alive; otherwise each visible draw
        // would add another chain and the blink would speed up.
        handler.removeCallbacksAndMessages(null);
        int position = editText.getText().toString().length();
        // When every slot is filled, such as 6 characters in a 6-slot layout, nothing is drawn,
        // and because callbacks were just cleared, blinking stops.
        if (position >= layout.getVerificationNumberCount()) {
            return;
        }
        View view = layout.getTextViewsList().get(Math.max(0, position));
        float borderY = layout.getMeasuredHeight() - 10;
        canvas.drawLine(view.getLeft() + margin, borderY, view.getRight() - margin, borderY, paint);
        // Flips the tick and redraws every 500 ms until the next visible draw replaces this chain
        // or the layout leaves its window.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!layout.isAttachedToWindow()) {
                    // Resetting to 0 makes the first draw after the layout is attached again show
                    // the cursor.
                    tick = 0;
                    return;
                }
                tick += 1;
                layout.postInvalidate();
                handler.postDelayed(this, 500);
            }
        }, 500);
    }
}
