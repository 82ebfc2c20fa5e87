package audio;

import com.syvano.Feed;

import app.audio.AudioRepository;
import app.error2.RequestError;
import app.query.DataQuery;
import app.userconfig.LanguageManager;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed queue.
 */
public final class FeedQueue {
    public final AudioRepository loader;
    public final List<Feed> feeds;
    public static FeedQueue instance;
    public boolean paused;

    public static FeedQueue getInstance() {
        if(instance == null) {
            instance = new FeedQueue();
        }

        return instance;
    }

    public FeedQueue() {
        this.paused = false;
        this.feeds = new ArrayList<>();
        this.loader = new AudioRepository();
    }

    /**
     * Replace all the feeds.
     * @param feeds the new feeds; ignored when empty.
     */
    public void replaceFeeds(List<Feed> feeds) {
        // A null or empty result returns before clearing, so an empty fetch never wipes feeds
        // already queued.
        if(this.feeds == null || !CollectionUtils.isNotEmpty(feeds)) {
            return;
        }

        this.clearFeeds();
        this.feeds.addAll(feeds);
    }

    /**
     * Clear all the feeds.
     */
    public void clearFeeds() {
        if(this.feeds != null) {
            this.feeds.clear();
        }
    }

    /**
     * Load feeds for the next audio to play.
     * @param pageToken the page token to load the next.
     * @param trigger the trigger to trigger the auto play.
     */
    public void loadFeeds(String pageToken, String trigger) {
        // Paused only blocks this background prefetch; pollOrFetch and fetchFeeds still run.
        if (this.paused) {
            return;
        }

        this.fetchFeeds(pageToken, trigger, null);
    }

    /**
     * Fetch the feeds from data source.
     * @param pageToken the page token to load the next.
     * @param trigger the trigger to trigger the auto play.
     */
    public void fetchFeeds(String pageToken, String trigger, final FeedCallback callback) {
        if (this.loader == null) {
            return;
        }

        String languageCode = LanguageManager.getInstance().getLanguageCode();
        this.loader.fetchNextAudio2(languageCode, pageToken, trigger, new DataQuery<List<Feed>>() {
            @Override
            public void onComplete(RequestError error, List<Feed> feeds) {
                // Without a callback the whole page replaces the queue; with one, only the first
                // feed is delivered and the rest are dropped. The error is not checked.
                if (callback == null) {
                    FeedQueue.this.replaceFeeds(feeds);
                    return;
                }

                // The callback receives null when the fetch returns nothing.
                Feed nextFeed = CollectionUtils.isNotEmpty(feeds) ? feeds.get(0) : null;
                callback.onFeedReady(nextFeed);
            }
        });
    }

    public interface FeedCallback {
        /**
         * Get the feed to play.
         * @param feed the first feed from the queue.
         */
        void onFeedReady(Feed feed);
    }

    /**
     * Hands out queued feeds first, from the head; the network is asked only when the queue is
     * empty. A null callback does nothing and starts no fetch.
     */
    public final void pollOrFetch(String pageToken, String trigger, FeedCallback callback) {
        if(callback == null) {
            return;
        }

        if(CollectionUtils.isNotEmpty(this.feeds)) {
            // Removed from the queue so each feed is handed out once.
            Feed nextFeed = this.feeds.remove(0);
            callback.onFeedReady(nextFeed);
            return;
        }

        FeedQueue.this.fetchFeeds(pageToken, trigger, callback);
    }

    /**
     * Get the next feed to auto play.
     * @param pageToken the page token to load mote feeds to auto playback.
     * @param callback the callback to hold the feed.
     */
    public void nextAutoplayFeed(String pageToken, FeedCallback callback) {
        this.pollOrFetch(pageToken, "autoplay", callback);
    }

    /**
     * Get the next feed when user click.
     * @param pageToken the page token to load mote feeds to auto playback.
     * @param callback the callback to hold the feed.
     */
    public void nextClickFeed(String pageToken, FeedCallback callback) {
        this.pollOrFetch(pageToken, "click", callback);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
