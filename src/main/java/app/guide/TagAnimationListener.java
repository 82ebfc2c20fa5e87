/*
 * Ends the tag guide's entry sequence: when the hand finishes fading in, it starts the hand's
 * looping scale and rotation on the guide's overlay and keeps the overlay afterwards.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class TagAnimationListener extends AnimatorListenerAdapter {
    public final TagAnimationTask task;

    public TagAnimationListener(TagAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TagPositionTask positionTask = task.positionTask;
        FeedTagGuide guide = positionTask.guide;
        guide.overlay.animateScaleRotation(guide.view, positionTask.hand, false, false);
    }
}
