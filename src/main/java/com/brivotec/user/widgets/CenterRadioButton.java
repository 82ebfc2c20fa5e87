/*
 * Centres the radio button's text and left drawable as one block between the paddings by shifting
 * the whole default drawing to the right.
 */
package com.brivotec.user.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A radio button whose text, with its left drawable, sits in the middle of the button.
 */
public class CenterRadioButton extends RadioButton {

    public CenterRadioButton(Context context) {
        this(context, null);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Start gravity puts the content at the left edge, which is where onDraw measures its
        // shift from.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        float content = getPaint().measureText(getText().toString())
                + (left != null ? left.getIntrinsicWidth() + getCompoundDrawablePadding() : 0);
        // The shift is half the free width. A 200 px button with 20 px padding each side and 100
        // px of content shifts (200-40-100)/2 = 30 px; content wider than the space shifts 0.
        float shift = Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2);
        canvas.save();
        canvas.translate(shift, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
