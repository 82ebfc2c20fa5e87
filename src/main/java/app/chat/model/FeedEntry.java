/*
 * Pairs a Feed with its feed type, list position and an optional FeedActionHolder; the
 * three-argument constructor leaves extra null.
 */
package app.chat.model;

import app.feed.card.FeedActionHolder;
import com.syvano.Feed;

public class FeedEntry  {

    public Feed feed;
    public int feedType;
    public int position = -1;
    public FeedActionHolder extra;

    public FeedEntry(Feed feed, int feedType, int position) {
        this.feed = feed;
        this.feedType = feedType;
        this.position = position;
    }

    public FeedEntry(Feed feed, int feedType, int position, FeedActionHolder extra) {
        this.feed = feed;
        this.feedType = feedType;
        this.position = position;
        this.extra = extra;
    }

    /**
     * Only feed type 9 returns true; every other value returns false.
     */
    public boolean isVideo() {
        return this.feedType == 9;
    }
}
