package app.core.net.parser;

import net.parser.JsonParser;

import org.json.JSONObject;

/**
 * Hands the answer on as it came, for callers that read it themselves.
 */
public class DefaultMapper implements JsonParser<JSONObject, JSONObject> {

    public static final DefaultMapper INSTANCE = new DefaultMapper();

    public static DefaultMapper getInstance() {
        return INSTANCE;
    }

    public static DefaultMapper create() {
        return new DefaultMapper();
    }

    @Override
    public JSONObject parse(JSONObject json) {
        return json;
    }
}
