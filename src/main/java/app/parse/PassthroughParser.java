/*
 * Returns the given JSON object itself, unchanged and not copied, so null in gives null out.
 */
package app.parse;

import net.parser.JsonParser;

import org.json.JSONObject;

public class PassthroughParser implements JsonParser<JSONObject, JSONObject> {
    @Override
    public JSONObject parse(JSONObject json) {
        return json;
    }
}
