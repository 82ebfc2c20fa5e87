/*
 * Parses a response's "feeds" array into Feed objects and stamps each feed with values shared by
 * the whole page: refresh_id, refresh_at, the trending flag, and the feed's own position. Per-feed
 * parsing goes to the static FeedParser in feedParser, which is a separate instance from
 * FeedParser.instance.
 */
package app.parse.feed;

import com.syvano.Feed;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListParser implements JsonParser<List<Feed>, JSONObject> {
    public static FeedParser feedParser = new FeedParser();
    public static final FeedListParser instance = new FeedListParser();

    public static FeedListParser getInstance() {
        return instance;
    }

    @Override
    public List<Feed> parse(final JSONObject data) {
        if (null == data) {
            return Collections.emptyList();
        }
        final JSONArray feedArray = data.optJSONArray("feeds");
        final String refreshId = data.optString("refresh_id");
        final String refreshAt = data.optString("refresh_at");
        final boolean isTrending = data.optBoolean("trending");
        // Example: three feeds under trending true get groupIndex 0, 1 and 2, each with isTrending
        // true and the same refreshId and refreshAt.
        List<Feed> feeds = new ArrayList<Feed>();
        if (feedArray != null) {
            final int size = feedArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject feedObj = feedArray.optJSONObject(i);
                Feed feed = feedParser.parse(feedObj);
                feed.groupIndex = i;
                feed.isTrending = isTrending;
                feed.refreshId = refreshId;
                feed.refreshAt = refreshAt;
                feeds.add(feed);
            }
        }

        return feeds;
    }
}
