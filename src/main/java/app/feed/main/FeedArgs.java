/*
 * Bundles a feed with its list position, source label and context for passing along; the shorter
 * constructor leaves pinned and highlighted false, and neither constructor sets visible, so it
 * starts false.
 */
package app.feed.main;

import android.content.Context;

import com.syvano.Feed;

public class FeedArgs {
    public boolean visible;
    public String source;
    public Context context;
    public Feed feed;
    public int position;
    public boolean pinned;
    public boolean highlighted;

    public FeedArgs(String source, Context context, Feed feed, int position) {
        this.source = source;
        this.context = context;
        this.feed = feed;
        this.position = position;
    }

    public FeedArgs(String source, Context context, Feed feed, int position, boolean pinned, boolean highlighted) {
        this(source, context, feed, position);
        this.pinned = pinned;
        this.highlighted = highlighted;
    }
}
