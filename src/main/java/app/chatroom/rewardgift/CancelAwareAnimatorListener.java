/*
 * Splits an animator's end into two hooks. onAnimationCancel sets cancelled, and the end event
 * that follows goes to onCancelledEnd if it was set or to onNormalEnd otherwise. Both hooks do
 * nothing unless overridden.
 */
package app.chatroom.rewardgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class CancelAwareAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled = false;

    public void onCancelledEnd(Animator animation) {

    }

    public void onNormalEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            onCancelledEnd(animation);
        } else {
            onNormalEnd(animation);
        }
    }
}
