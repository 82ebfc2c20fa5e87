/*
 * Returns the feed parsed from the response's "data" object when BooleanParser reports true for
 * the response, and null otherwise.
 */
package app.parse.feed;

import com.syvano.Feed;

import app.core.net.parser.BooleanParser;
import net.parser.JsonParser;

import org.json.JSONObject;

public class FeedWrapperParser implements JsonParser<Feed, JSONObject> {
    public static final FeedWrapperParser instance = new FeedWrapperParser();
    public static FeedWrapperParser getInstance() {
        return instance;
    }

    @Override
    public Feed parse(JSONObject data) {
        Boolean bool = BooleanParser.getInstance().parse(data);
        // The Boolean is unboxed here, so BooleanParser must return a non-null value; a null
        // result would raise NullPointerException.
        if (bool) {
            JSONObject object = data.optJSONObject("data");
            return FeedParser.getInstance().parse(object);
        } else {
            return null;
        }
    }
}
