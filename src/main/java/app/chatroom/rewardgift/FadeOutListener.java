/*
 * Removes the flown gift image from its parent when its fade-out animation ends, reading the view
 * through the owning GiftFlyAnimator's weak reference; it does nothing if that reference or its
 * view is gone.
 */
package app.chatroom.rewardgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewParent;

public class FadeOutListener extends AnimatorListenerAdapter {

    public final GiftFlyAnimator owner;

    public FadeOutListener(GiftFlyAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.viewRef == null || owner.viewRef.get() == null) {
            return;
        }

        ViewParent parent = owner.viewRef.get().getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(owner.viewRef.get());
        }
    }

}
