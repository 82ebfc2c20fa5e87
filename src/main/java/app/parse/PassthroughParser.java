package app.parse;

import app.core.net.parser.JsonParser2;

import org.json.JSONObject;

public class PassthroughParser implements JsonParser2<JSONObject, JSONObject> {
    @Override
    public JSONObject parse(JSONObject json) {
        // Returns the very same object, null included, so callers share it with the caller of
        // parse.
        return json;
    }
}
