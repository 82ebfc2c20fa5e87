/*
 * Sends long presses to the holder's onLongPress while the weakly held host is alive. It returns
 * false, so the long click is not consumed.
 */
package feed.videoholder.listener;

import android.view.View;

import app.feed.video.VideoFeedViewHolder;
import lib.weak.ref.host.listener.base.WeakHostListener;

public class FeedLongClickListener extends WeakHostListener<VideoFeedViewHolder> implements  View.OnLongClickListener{


    public FeedLongClickListener(VideoFeedViewHolder host) {
        super(host);
    }

    @Override
    public boolean onLongClick(View v) {
        if (isHostAlive()) {
            getHost().onLongPress();
        }
        return false;
    }
}
