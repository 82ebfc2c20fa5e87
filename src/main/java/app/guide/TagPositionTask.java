/*
 * Second step of the tag guide: after the overlay is measured, it places the hand on the copied
 * tag, then posts the fade step 100 ms later on the guide's handler.
 */
package app.guide;

import android.view.View;
import android.widget.TextView;

public class TagPositionTask implements Runnable {
    public final FeedTagGuide guide;

    public final View hand;
    public final int[] location;
    public final TextView tagView;

    public TagPositionTask(FeedTagGuide guide, View hand, int[] location, TextView tagView) {
        this.guide = guide;
        this.hand = hand;
        this.location = location;
        this.tagView = tagView;
    }

    @Override
    public void run() {
        // The hand's y is half the tag's height above the real tag's window top, and its x is the
        // copied tag's horizontal centre; for example, a 60 px tag at y 800 puts the hand at y
        // 770.
        hand.setY(location[1] - (int) (tagView.getMeasuredHeight() / 2.0));
        hand.setX(tagView.getLeft() + (int) (tagView.getMeasuredWidth() / 2.0));
        guide.handler.postDelayed(new TagAnimationTask(this), 100);
    }
}
