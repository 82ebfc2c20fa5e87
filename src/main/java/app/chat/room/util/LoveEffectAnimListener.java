/*
 * Second stage of the love effect. When the fade-in of the effect view ends, it pulses the light
 * and heart views together. Once that set finishes, it hands itself to LoveEffectRemoveListener,
 * which reads the container and loveView fields to take the effect off the screen.
 */
package app.chat.room.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class LoveEffectAnimListener extends AnimatorListenerAdapter {
    public final View lightView;
    public final View heartView;
    public final ViewGroup container;
    public final View loveView;

    public LoveEffectAnimListener(View lightView, View heartView, ViewGroup container, View loveView) {
        this.lightView = lightView;
        this.heartView = heartView;
        this.container = container;
        this.loveView = loveView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final ObjectAnimator[] lightViewAnimators = LoveEffectHelper.createPulseAnimators(lightView);
        final ObjectAnimator[] heartViewAnimators = LoveEffectHelper.createPulseAnimators(heartView);
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators have the same duration and repeat settings, so they finish together
        // and end the set.
        animatorSet.playTogether(lightViewAnimators[0], lightViewAnimators[1], heartViewAnimators[0], heartViewAnimators[1]);
        animatorSet.addListener(new LoveEffectRemoveListener(this));
        animatorSet.start();
    }
}
