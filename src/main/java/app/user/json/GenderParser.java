/*
 * Returns the gender string from the data object of a response. A null response, a missing data
 * object or a missing gender key each give an empty string.
 */
package app.user.json;

import net.parser.JsonParser;

import org.json.JSONObject;

public class GenderParser implements JsonParser<String, JSONObject> {
    @Override
    public String parse(JSONObject jSONObject) {
        JSONObject jSONObject2;
        if (jSONObject != null) {
            jSONObject2 = jSONObject.optJSONObject("data");
        } else {
            jSONObject2 = null;
        }
        if (jSONObject2 != null) {
            return jSONObject2.optString("gender");
        }
        return "";
    }
}
