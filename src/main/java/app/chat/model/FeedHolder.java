/*
 * Wraps one Feed; create is a static shorthand for the constructor.
 */
package app.chat.model;

import com.syvano.Feed;

public class FeedHolder {

    public Feed feed;

    public FeedHolder(Feed feed) {
        this.feed = feed;
    }

    public static FeedHolder create(Feed feed) {
        return new FeedHolder(feed);
    }
}
