package com.brivotec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A rounded image view that survives a failed draw (such as a bitmap recycled by the loader while
 * still shown): the frame is skipped instead of crashing the screen.
 */
public class SafeRoundImageView extends RoundedImageView {

    public SafeRoundImageView(Context context) {
        super(context);
    }

    public SafeRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
