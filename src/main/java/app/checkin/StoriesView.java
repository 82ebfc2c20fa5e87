package app.checkin;

import com.syvano.Feed;

/**
 * The check-in stories strip's hooks into the check-in card cache.
 */
public final class StoriesView {

    /**
     * Told when a check-in card leaves the feed list or is ready to be shown.
     */
    public interface CheckinListener {
        void onFeedRemoved(Feed feed);

        void onFeedAdded(Feed feed);
    }

    /**
     * What is known of a feed already (null when nothing is), so it can be shown at once.
     */
    public interface CheckinFilter {
        Object lookup(String feedId);
    }
}
