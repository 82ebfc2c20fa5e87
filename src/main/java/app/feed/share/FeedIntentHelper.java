/*
 * Hands a Feed from one screen to the next: cacheFeed posts it as a sticky EventBus event, and
 * getFeedFromIntent takes it back out, falling back to the intent's NEWS parcelable extra.
 */
package app.feed.share;

import android.content.Intent;
import android.os.Bundle;

import app.chat.model.FeedHolder;

import com.syvano.Feed;

public class FeedIntentHelper {


    public static Feed getFeedFromIntent(Intent intent) {
        Feed feed = null;
        // Removing the sticky event means a cached Feed is returned once; later reads fall back to
        // the extra.
        FeedHolder holder = de.greenrobot.event.EventBus.getDefault().removeStickyEvent(FeedHolder.class);
        if (holder != null) {
            feed = holder.feed;
        }
        if (feed != null) {
            return feed;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("NEWS")) {
            bundle.setClassLoader(Feed.class.getClassLoader());
            feed = bundle.getParcelable("NEWS");
        }
        return feed;
    }

    public static void cacheFeed(Feed feed) {
        de.greenrobot.event.EventBus.getDefault().postSticky(FeedHolder.create(feed));
    }
}
