/*
 * Stores the touch-down location on the holder while it is alive. It returns false so the same
 * touch still reaches the click and long-click listeners, which read that location.
 */
package feed.videoholder.listener;

import android.view.MotionEvent;
import android.view.View;

import app.feed.video.VideoFeedViewHolder;
import lib.weak.ref.host.listener.base.WeakHostListener;

public class FeedTouchListener extends WeakHostListener<VideoFeedViewHolder> implements View.OnTouchListener{

    public FeedTouchListener(VideoFeedViewHolder host) {
        super(host);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isHostAlive()) {
            getHost().recordTouchLocation(event);
        }
        return false;
    }
}
