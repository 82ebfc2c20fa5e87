/*
 * Derives a rank from a feed's group. rankUp gives the value one below it and rankDown the value
 * one above, and both fall back to the shared counter when the feed is null. Both run under the
 * instance lock.
 */
package app.feed;

import com.syvano.Feed;

import java.util.concurrent.atomic.AtomicInteger;

public final class FeedRanker {
    public static final AtomicInteger counter = new AtomicInteger(1073741823);
    public static FeedRanker instance = new FeedRanker();

    public static int currentId() {
        return counter.get();
    }

    public static FeedRanker getInstance() {
        return instance;
    }

    public synchronized int rankUp(Feed feed) {
        return rankWith(true, feed);
    }

    public synchronized int rankDown(Feed feed) {
        return rankWith(false, feed);
    }

    // One below or above the feed's group; the counter's value when there is no feed.
    public final int rankWith(boolean up, Feed feed) {
        if (up) {
            if (feed != null) {
                // For group 10 this gives 9; Integer.MIN_VALUE wraps to Integer.MAX_VALUE under
                // int arithmetic.
                return feed.group - 1;
            }
            return counter.get();
        } else if (feed != null) {
            return feed.group + 1;
        } else {
            return counter.get();
        }
    }
}
