package app.core.net.parser;

import net.parser.JsonParser;

import org.json.JSONArray;

/**
 * Hands an array answer on as it came, for callers that read it themselves.
 */
public class JsonArrayParser implements JsonParser<JSONArray, JSONArray> {

    public static final JsonArrayParser INSTANCE = new JsonArrayParser();

    public static JsonArrayParser getInstance() {
        return INSTANCE;
    }

    @Override
    public JSONArray parse(JSONArray json) {
        return json;
    }
}
