package e.u.n.f.o.lock.passcode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorInt;

import com.brivotec.chat.chatroom.dialog.lock.widget.PasscodeLayout;

import app.core.ui.DisplayUtils;

public class BlinkingCursorDecorator implements CursorDecorator {
    public final int color;
    public final int strokeWidth;
    public final int horizontalInset;
    /**
     * Flag 1 turns on anti-aliasing.
     */
    public Paint paint = new Paint(1);
    public Handler handler = new Handler(Looper.getMainLooper());
    public int blinkTick;

    public BlinkingCursorDecorator() {
        // Default stroke is 2 dp, inset 5 dp from each cell edge.
        this(-3355444, DisplayUtils.dp(2.0F), DisplayUtils.dp(5.0F));
    }

    public BlinkingCursorDecorator(@ColorInt int color, int strokeWidth, int horizontalInset) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.horizontalInset = horizontalInset;
        this.paint.setColor(color);
        this.paint.setStrokeWidth((float) strokeWidth);
    }

    // Draws the cursor under the next empty cell on even ticks; the posted runnable toggles the tick every 500 ms
    @Override
    public void draw(final PasscodeLayout layout, EditText editText, Canvas canvas) {
        if (editText != null && this.blinkTick % 2 == 0) {
            // Drops the pending runnable so each even-tick draw leaves exactly one chain running
            // and ticks do not multiply.
            this.handler.removeCallbacksAndMessages(null);
            String text = editText.getText().toString();
            int index = text.length();
            // When every cell is filled, callbacks were just removed and none is posted, so
            // blinking stops until a redraw finds an empty cell.
            if (index < layout.getVerificationNumberCount()) {
                View textView = (View) layout.getTextViewsList().get(Math.max(0, index));
                // The line sits 10 px above the layout's bottom and spans the cell minus the inset
                // on each side, e.g. cell 100 to 200 with inset 15 draws 115 to 185.
                int height = layout.getMeasuredHeight() - 10;
                canvas.drawLine((float) (textView.getLeft() + this.horizontalInset), (float) height, (float) (textView.getRight() - this.horizontalInset), (float) height, this.paint);
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!layout.isAttachedToWindow()) {
                            // Even tick so the next draw after reattaching starts a new chain.
                            blinkTick = 0;
                            return;
                        }
                        blinkTick++;
                        layout.postInvalidate();
                        // The runnable reposts itself and keeps the layout referenced until the
                        // next even-tick draw removes it or the layout is detached.
                        BlinkingCursorDecorator.this.handler.postDelayed(this, 500);
                    }
                }, 500);
            }
        }
    }
}
