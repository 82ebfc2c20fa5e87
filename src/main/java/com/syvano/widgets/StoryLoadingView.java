/*
 * Draws a 270-degree arc whose start angle a ValueAnimator turns from 0 to 360 degrees every 1200
 * ms, redrawing the view on each frame. The view is gone until startLoading shows it and builds
 * the animator once; stopLoading cancels the animator and hides the view. Attaching to a window
 * restarts a visible ring, and detaching stops it.
 */
package com.syvano.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The turning ring around the avatar of a user who is live in a room.
 */
public class StoryLoadingView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public ValueAnimator animator;
    /**
     * Degrees, from 0 to 360, written by the animator and read by onDraw.
     */
    public float startAngle;

    public StoryLoadingView(Context context) {
        this(context, null);
    }

    public StoryLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.rgb(0xFF, 0x3B, 0x6F));
        setVisibility(GONE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        if (animator == null) {
            // Created on first use and kept, so repeated startLoading calls share one animator.
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                startAngle = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        // Checking isStarted keeps a running ring from being restarted at 0, which would make it
        // jump.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only while the view is still VISIBLE, that is after startLoading and before
        // stopLoading.
        if (animator != null && getVisibility() == VISIBLE && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats without end, so it is cancelled here to stop it invalidating a view
        // that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The oval is inset by the stroke width on every side; for example a 48 px view with a 4
        // px stroke draws on the box 4 to 44. Because the stroke is centred on the oval, this
        // keeps it inside the bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A 270-degree sweep leaves a 90-degree gap that turns with startAngle; false draws an
        // open arc with no lines to the centre.
        canvas.drawArc(oval, startAngle, 270, false, paint);
    }
}
