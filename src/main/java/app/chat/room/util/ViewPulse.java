/*
 * Runs a short scale pulse on a view over a circular background colored by the user's gender. It
 * keeps at most one pulse per view in a static map keyed by the view. startPulse ignores a view
 * that is already pulsing. When the pulse ends it removes itself from the map and clears the
 * background, and stopPulse cancels it early and resets the scale.
 */
package app.chat.room.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import java.util.HashMap;
import java.util.Map;

public class ViewPulse {
    /**
     * Holds each view strongly until its pulse ends or is stopped.
     */
    public static final Map<View, AnimatorSet> animators = new HashMap<>();

    public static Map getAnimators() {
        return animators;
    }

    public static void stopPulse(View view) {
        if( view == null){
            return;
        }
        // The entry is removed before cancel, and cancel still fires onAnimationEnd, which clears
        // the background. The scale is reset here because a cancelled animator leaves the view at
        // whatever scale it had reached.
        AnimatorSet animatorSet = animators.remove(view);
        if(animatorSet != null){
            animatorSet.cancel();
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }


    public static void startPulse(final View view, ChatUser chatUser){
        if( view == null){
            return;
        }
        AnimatorSet animatorSet = animators.get(view);
        if(animatorSet != null){
            return;
        }

        // A null user gets the blue background.
        view.setBackgroundResource(chatUser != null && chatUser.isGirl() ? R.drawable.bg_circle_red : R.drawable.bg_circle_blue);
        animatorSet = new AnimatorSet();
        // Each axis goes 1 to 1.25 and back to 1 in 500 ms. With 3 repeats it plays 4 times, 2000
        // ms in all, and ends at scale 1.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1F, 1.25F, 1F});
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setDuration(500);
        scaleXAnimator.setRepeatCount(3);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1F, 1.25F, 1F});
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(500);
        scaleYAnimator.setRepeatCount(3);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if( view != null){
                    getAnimators().remove(view);
                    view.setBackground(null);
                }
            }
        });
        animatorSet.start();
        // The set is registered after it starts; the end listener removes the entry when the pulse
        // finishes.
        animators.put(view,animatorSet);
    }
}
