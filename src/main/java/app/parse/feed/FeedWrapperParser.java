package app.parse.feed;

import com.syvano.Feed;

import app.core.net.parser.BooleanParser;
import app.core.net.parser.JsonParser2;

import org.json.JSONObject;

public class FeedWrapperParser implements JsonParser2<Feed, JSONObject> {
    public static final FeedWrapperParser instance = new FeedWrapperParser();
    public static FeedWrapperParser getInstance() {
        return instance;
    }

    @Override
    public Feed parse(JSONObject data) {
        // Only a true status unwraps "data" into a feed. Any other result gives the caller null.
        Boolean bool = BooleanParser.getInstance().parse(data);
        if (bool) {
            JSONObject object = data.optJSONObject("data");
            return FeedParser.getInstance().parse(object);
        } else {
            return null;
        }
    }
}
