package com.syvano.stickers;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.xiaopo.flying.sticker.StickerView;

import com.xiaopo.flying.sticker.Sticker;

public class SmartStickerView extends StickerView {

    public Handler handler = new Handler(Looper.getMainLooper());

    public SmartStickerView(Context context) {
        super(context);
    }

    public SmartStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Stickers of at least 300x300 keep their size, smaller ones are scaled relative to the view
    @Override
    public void B(Sticker sticker) {
        int width = sticker.getDrawable().getIntrinsicWidth();
        int height = sticker.getDrawable().getIntrinsicHeight();
        // Fit factor is the view size divided by 1.5, over the sticker size, using the smaller of
        // the width and height ratios so both sides fit. For a 900x600 view and a 200x100 sticker
        // that gives 3 and 4, so 3; the sticker is small, so it is scaled by 1.5 about the view
        // centre.
        float scaleRate = getWidth() * 1.0f / 1.5f / width;
        float scaleH = getHeight() * 1.0F / 1.5f / height;
        if (scaleRate > scaleH) {
            scaleRate = scaleH;
        }
        // One side under 300 is enough to count as small. A scale of 1 leaves the matrix as it
        // was.
        boolean small = width < 300 || height < 300;
        if (small) {
            sticker.getMatrix().postScale(scaleRate / 2, scaleRate / 2, getWidth() / 2, getHeight() / 2);
        } else {
            sticker.getMatrix().postScale(1, 1, getWidth() / 2, getHeight() / 2);
        }
    }

    /**
     * Drops the pending reset of a so it cannot run after the view has left the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts only on a touch that super accepts. It cancels any reset queued by onTouchUp so a is not
     * cleared mid-gesture, then, if a is false, sets it and redraws.
     */
    @Override
    public boolean onTouchDown(@NonNull MotionEvent event) {
        boolean success = super.onTouchDown(event);
        if (success) {
            handler.removeCallbacksAndMessages(null);
        }
        if (success && !a) {
            a = true;
            postInvalidate();
        }
        return success;
    }

    @Override
    public void onTouchUp(@NonNull MotionEvent event) {
        super.onTouchUp(event);
        // Clears a and redraws two seconds after onTouchUp. A touch handled by onTouchDown before then cancels this.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                a = false;
                postInvalidate();
            }
        }, 2000);
    }
}
