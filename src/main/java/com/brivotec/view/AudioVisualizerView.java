/*
 * Draws five white bars whose heights follow a sine phase while startAnimation's endless animator
 * runs. stopAnimation cancels the animator, zeroes the phase and redraws the bars low.
 */
package com.brivotec.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Bars that rise and fall while audio plays, and lie low when it stops. */
public class AudioVisualizerView extends View {
    public static final int BARS = 5;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float phase;

    public AudioVisualizerView(Context context) {
        this(context, null);
    }

    public AudioVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void startAnimation() {
        // A second start while one is running keeps the running animator instead of adding
        // another.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The phase sweeps a full 2π every 900 ms and repeats, each frame storing it and asking
        // for a redraw.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    public boolean isAnimating() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animator from redrawing a view no longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Idle bars sit at 0.2 of the height; animated bars range from 0.2 to 1.0, each 0.9
            // radians apart. At phase 0, bar 2 is 0.2 + 0.8·|sin 1.8| ≈ 0.98.
            float level = animator == null ? 0.2f : 0.2f + 0.8f * (float) Math.abs(Math.sin(phase + i * 0.9));
            float height = getHeight() * level;
            float top = (getHeight() - height) / 2f;
            canvas.drawRect(i * slot + slot * 0.25f, top, i * slot + slot * 0.75f, top + height, paint);
        }
    }
}
