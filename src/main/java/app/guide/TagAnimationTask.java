/*
 * Third step of the tag guide: fades the overlay view in, then the hand 200 ms later, and hands
 * the end event to TagAnimationListener.
 */
package app.guide;

public class TagAnimationTask implements Runnable {
    public final TagPositionTask positionTask;

    public TagAnimationTask(TagPositionTask positionTask) {
        this.positionTask = positionTask;
    }

    @Override
    public void run() {
        FeedTagGuide feedTagGuide = positionTask.guide;
        // A null overlay means the guide was never built, so there is nothing to animate.
        if (feedTagGuide.overlay == null) {
            return;
        }
        feedTagGuide.overlay.fadeInSequence(feedTagGuide.view, positionTask.hand, new TagAnimationListener(this));
    }
}
