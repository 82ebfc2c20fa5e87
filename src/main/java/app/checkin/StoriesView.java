package app.checkin;

import android.graphics.Bitmap;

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
     * The picture of a feed that is cached already (null when none is), so it can be shown at once.
     */
    public interface CheckinFilter {
        Bitmap loadBitmap(String fileId);
    }
}
