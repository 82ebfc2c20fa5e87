/*
 * Passes a feed returned by the queue after a next-button press to its manager's playFeed, tagged
 * "click".
 */
package e.u.audioflow;

import com.syvano.Feed;

import audio.FeedQueue;

public class ClickFeedCallback implements FeedQueue.FeedCallback {

    public final AudioFlowManager owner;

    public ClickFeedCallback(AudioFlowManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFeedReady(Feed feed) {
        owner.playFeed(feed, "click");
    }
}
