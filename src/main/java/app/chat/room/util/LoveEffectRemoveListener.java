/*
 * Final stage of the love effect: when the pulse set ends, it removes the effect view from the
 * container recorded by the LoveEffectAnimListener it was given.
 */
package app.chat.room.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class LoveEffectRemoveListener extends AnimatorListenerAdapter {
    public final LoveEffectAnimListener animListener;

    public LoveEffectRemoveListener(LoveEffectAnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if ((this.animListener).container != null)
            (this.animListener).container.removeView(this.animListener.loveView);

    }
}
