/*
 * Forces a CardView to be as tall as it is wide. onMeasure takes the default width from the
 * parent's spec, then measures the card with that exact width in both directions. For example, a
 * 300 pixel wide spec yields a 300 by 300 card, whatever height was offered.
 */
package com.syvano.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

public class SquareCardLayout extends CardView {
    public SquareCardLayout(Context context) {
        super(context);
    }

    public SquareCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(FrameLayout.getDefaultSize(0, widthMeasureSpec),
                FrameLayout.getDefaultSize(0, heightMeasureSpec));
        final int spec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}
