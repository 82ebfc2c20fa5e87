/*
 * Drives two kinds of view animation: an endless scale pulse on a ripple view, and a three-second
 * "3, 2, 1" countdown on a TextView that then hides it and forwards the end event. The pulse
 * AnimatorSet is built once and reused until resetRipple drops it. The countdown holds its
 * TextView weakly, so a released view makes the listeners skip their updates. cancelAnimations
 * stops whichever of the two exists.
 */
package app.audio.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class RippleAnimator {
    public ValueAnimator countdownAnimator;
    public AnimatorSet animatorSet;

    public void cancelAnimations() {
        if (countdownAnimator != null) {
            // On Android, cancelling a running ValueAnimator also calls onAnimationEnd, so the
            // caller's countdown end callback runs and the view is hidden here too.
            countdownAnimator.cancel();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @NonNull
    public final ObjectAnimator createPulseAnimator(View targetView, Property<View, Float> scaleProperty) {
        // Each cycle scales from 1.0 up to 1.25 and back over 800 ms; repeat count -1 repeats it
        // forever in reverse, so the pulse stops only when cancelled.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(targetView, scaleProperty, new float[]{1.0F, 1.25F, 1.0F});
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(800L);
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        return scaleAnimator;
    }

    public void startCountdown(TextView countdownView, AnimatorListenerAdapter animatorListenerAdapter) {

        countdownView.setVisibility(View.VISIBLE);
        WeakReference<TextView> viewWeakReference = new WeakReference<>(countdownView);
        countdownView.setText("3");
        // The value runs 0 to 1 to 0 each second; one initial run plus two repeats give three
        // one-second beats.
        countdownAnimator = ValueAnimator.ofFloat(0, 1.0f, 0);
        countdownAnimator.setDuration(1000);
        countdownAnimator.setRepeatCount(2);


        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.setRepeatMode(ValueAnimator.REVERSE);
        countdownAnimator.addUpdateListener(animation -> {
            TextView textView = viewWeakReference.get();
            if (textView != null) {
                // Maps the animated 0..1 onto a scale of 1.0..1.25, so each digit swells and
                // shrinks within its second.
                float value = 1.0f + (float) animation.getAnimatedValue() * 0.25f;
                textView.setScaleX(value);
                textView.setScaleY(value);
            }
        });
        countdownAnimator.addListener(new AnimatorListenerAdapter() {
            AnimatorListenerAdapter listenerAdapter = animatorListenerAdapter;
            int count = 3;

            @Override
            public void onAnimationRepeat(Animator animation) {
                TextView textView = viewWeakReference.get();
                if (textView != null) {
                    // The first repeat shows "2" and the second shows "1"; the count only drops
                    // when the view is still alive.
                    textView.setText(count - 1 + "");
                    count--;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("Record", " onAnimationEnd " + (listenerAdapter != null));
                if (listenerAdapter != null) {
                    listenerAdapter.onAnimationEnd(animation);
                }

                if (viewWeakReference.get() != null) {
                    viewWeakReference.get().setVisibility(View.GONE);
                }
            }
        });
        countdownAnimator.start();

    }

    public void startRipple(View targetView) {
        targetView.setVisibility(View.VISIBLE);
        // The set targets the view from the first call; a different view is only used after
        // resetRipple clears it.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator xAnimator = createPulseAnimator(targetView, View.SCALE_X);
            ObjectAnimator yAnimator = createPulseAnimator(targetView, View.SCALE_Y);
            animatorSet.playTogether(xAnimator, yAnimator);
        }

        // Calling again while the pulse runs does not restart it.
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }

    }

    public void resetRipple(View googleRippleView) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (googleRippleView != null) {
            googleRippleView.setScaleX(1f);
            googleRippleView.setScaleY(1f);
            googleRippleView.setVisibility(View.GONE);
        }
    }
}
