// Stand-in for the loading-animation library's base of a circle component (see
// AnimatedCircleLoadingView): a view drawing one plain shape, shown and hidden by its driver, whose
// animations run a progress from 0 to 1 and report the state they reach to the listener. It starts
// hidden.
package com.cocos.vs.platform.view.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import app.ui.loading.animation.CircleAnimationState;

public abstract class ComponentViewAnimation extends View {

    /** Hears the state that a component's animation reaches at its end. */
    public interface StateListener {
        void onStateChanged(CircleAnimationState state);
    }

    public StateListener stateListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** How far the running animation is, 0 to 1; onDraw reads it. */
    public float progress;

    public ComponentViewAnimation(Context context, int color) {
        super(context);
        paint.setColor(color);
        setVisibility(GONE);
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /** Hides the component once its part is over. */
    public void a() {
        setVisibility(GONE);
    }

    /** Shows the component before its part starts. */
    public void c() {
        setVisibility(VISIBLE);
    }

    /** Runs the progress from 0 to 1, redrawing each step, then reports the state. */
    public void run(long durationMs, final CircleAnimationState state) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });
        animator.start();
    }

    /** The radius of the main circle, an eighth of the smaller side. */
    public float radius() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    /** The height of the circle's place at the top. */
    public float topY() {
        return getHeight() / 4f;
    }
}
