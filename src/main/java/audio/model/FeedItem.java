/*
 * Mutable record tying a Feed to an index and a position, both defaulting to zero.
 */
package audio.model;

import com.syvano.Feed;

public class FeedItem {
    public int index;
    public int position;
    public Feed feed;

    public FeedItem() {
        this(0);
    }

    public FeedItem(int index) {
        this.index = index;
    }
}
