package app.core.net.parser;

import net.parser.JsonParser;

import org.json.JSONObject;

/**
 * Reduces an answer to success or failure: true when its "status" is "OK", in any case. A null
 * answer gives false.
 */
public class BooleanParser implements JsonParser<Boolean, JSONObject> {

    public static final BooleanParser INSTANCE = new BooleanParser();

    public static BooleanParser getInstance() {
        return INSTANCE;
    }

    public static BooleanParser instance() {
        return INSTANCE;
    }

    public static BooleanParser create() {
        return new BooleanParser();
    }

    @Override
    public Boolean parse(JSONObject json) {
        return json != null && "OK".equalsIgnoreCase(json.optString("status"));
    }

    public boolean isSuccess(JSONObject json) {
        return parse(json);
    }
}
