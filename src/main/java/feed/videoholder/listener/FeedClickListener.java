/*
 * Sends cover and tag clicks from player click handling to a video feed holder that it holds only
 * weakly, so the listener does not keep the holder alive. Clicks that arrive after the holder is
 * collected are dropped.
 */
package feed.videoholder.listener;

import android.view.View;

import app.feed.video.VideoFeedViewHolder;
import app.core.main.mvp.media.click.PlayerClickListener;

import java.lang.ref.WeakReference;

public class FeedClickListener <T extends VideoFeedViewHolder> extends PlayerClickListener {
    public WeakReference<T> hostRef;

    public FeedClickListener(T host) {
        hostRef = new WeakReference<>(host);
    }

    @Override
    public void onCoverClick(View coverView) {
        if (hostRef != null && hostRef.get() != null){
            hostRef.get().handleCoverClick(coverView);
        }

    }

    @Override
    public void onTagClick(View tag) {
        if (hostRef != null && hostRef.get() != null){
            hostRef.get().onViewTagClick(tag);
        }
    }
}
