/*
 * Centers the left compound drawable and the text together horizontally by shifting the canvas
 * before the normal radio button drawing.
 */
package com.share.max.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CenterRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 is the left drawable; the other three sides are ignored.
            Drawable drawable = drawables[0];
            if (drawable != null) {
                float text_width = getPaint().measureText(getText().toString());
                int padding = getCompoundDrawablePadding();
                int drawable_width = drawable.getIntrinsicWidth();
                float body_width = text_width + drawable_width + padding;
                // Example: width 200, text 60, drawable 24 and padding 8 give a body of 92, so
                // everything shifts right by 54; without a left drawable no shift happens.
                canvas.translate((getWidth() - body_width) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
