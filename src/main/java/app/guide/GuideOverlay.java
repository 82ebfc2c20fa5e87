/*
 * Adds a full-screen guide layout to a parent view, runs its fade, scale and rotation animations,
 * and removes it again. Inflating sets the active flag, and removeGuide clears it, so each overlay
 * instance removes only once. The fade helpers chain into animateScaleRotation through end
 * listeners, and that method can remove the guide when its loops finish.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class GuideOverlay {
    /**
     * True from inflation until the first removal; it guards removeGuide against repeat calls.
     */
    public boolean active;

    @NonNull
    public View inflate3(@NonNull final ViewGroup group, @LayoutRes int resource) {
        return inflateWithListener(group, resource, null);
    }

    @NonNull
    public View inflateWithListener(@NonNull final ViewGroup group, @LayoutRes int resource, final View.OnClickListener listener) {
        active = true;
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        // 把包裹 guide layout 的 view 移 到 activity view 的子节点
        final View guide = inflater.inflate(resource, null);
        group.addView(guide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap anywhere on the guide first runs the optional listener, then removes the guide.
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                removeGuide(guide);
            }
        });
        return guide;
    }

    @NonNull
    public final ObjectAnimator createAlphaAnimator(View view) {
        // Only the end value is given, so alpha animates from the view's current alpha up to 1
        // over 500 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        alpha.setDuration(500);
        alpha.setInterpolator(new LinearInterpolator());
        return alpha;
    }

    public void animateScaleRotation(final View guide, final View target, final boolean dismissOnEnd, final boolean reverse) {
        AnimatorSet scaleRotationSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.9f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.9f);
        // Rotation goes 5° to 0°, or 0° to 10° when reverse is set, while both scales shrink
        // toward 0.9.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(target, View.ROTATION, reverse ? 0f : 5f, reverse ? 10f : 0f);
        scaleRotationSet.setInterpolator(new AccelerateInterpolator());
        setRepeat(scaleXAnim);
        setRepeat(scaleYAnim);
        setRepeat(rotateAnim);
        // The set's 400 ms applies to each child, so with eight passes each the loop takes about
        // 3.2 s.
        scaleRotationSet.setDuration(400);
        scaleRotationSet.play(rotateAnim).with(scaleXAnim).with(scaleYAnim);
        scaleRotationSet.start();
        scaleRotationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (dismissOnEnd) {
                    removeGuide(guide);
                }
            }
        });

    }

    /**
     * Returns true only on the first call after inflation; later calls return false and leave the
     * views alone.
     */
    public boolean removeGuide(View guide) {
        if (active) {
            active = false;
            if (guide != null && guide.getParent() != null) {
                ((ViewGroup) guide.getParent()).removeView(guide);
            }
            return true;
        }
        return false;
    }

    /**
     * A repeat count of 7 with REVERSE gives eight passes, going back and forth.
     */
    public final void setRepeat(ObjectAnimator aroundX) {
        aroundX.setRepeatMode(ValueAnimator.REVERSE);
        aroundX.setRepeatCount(7);
    }

    public void fadeInWithListener(View v, Animator.AnimatorListener listener) {
        ObjectAnimator alpha = createAlphaAnimator(v);
        alpha.start();
        alpha.addListener(listener);
    }

    public void fadeInSequence(View first, View second, Animator.AnimatorListener listener) {
        ObjectAnimator tagAlpha = createAlphaAnimator(first);
        final ObjectAnimator handAlpha = createAlphaAnimator(second);
        tagAlpha.start();
        // The second view starts fading 200 ms after the first, and the listener fires when that
        // second fade ends.
        first.postDelayed(new Runnable() {
            @Override
            public void run() {
                handAlpha.start();
            }
        }, 200);
        handAlpha.addListener(listener);
    }

    public void fadeInThenScale(final View guide, final View target, final boolean dismissOnEnd, final boolean reverse) {
        // Fades the target in over 400 ms, then starts its scale and rotation loop.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1f);
        alpha.setDuration(400);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateScaleRotation(guide, target, dismissOnEnd, reverse);
            }
        });
    }
}
