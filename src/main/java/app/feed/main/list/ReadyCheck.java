/*
 * Callback FeedListAdapter hands to each bound holder as its visibility checker.
 */
package app.feed.main.list;

public interface ReadyCheck {
    boolean isReady();
}
