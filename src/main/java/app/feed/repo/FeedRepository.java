/*
 * Declares the feed storage operations callers use: insert, update, delete and reload the feeds of
 * a category, with loadFeeds results delivered through FeedCallback.
 */
package app.feed.repo;

import com.syvano.Feed;

import app.cache.tables.FeedDao;

import java.util.List;

public interface FeedRepository {
    void addFeeds(List<Feed> list);

    void clearAll();

    void deleteFeed(Feed feed);

    void deleteFeedById(String id);

    void updateFeed(Feed feed);

    FeedDao getFeedDao();

    void insertFeed(Feed feed);

    void loadFeeds(String category, FeedCallback callback);

    void refreshFeeds(List<Feed> list, String category);

    /**
     * Receives the loaded list plus one separate feed, which may be null.
     */
    interface FeedCallback {
        void onLoaded(List<Feed> list, Feed todayFeed);
    }
}
