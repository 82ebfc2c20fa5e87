/*
 * Pulls the signature string from a response's data object when code is 200; any other code or
 * missing data yields an empty string.
 */
package app.tim.user;

import net.parser.JsonParser;

import org.json.JSONObject;

public class SignatureParser implements JsonParser<String, JSONObject> {
    @Override
    public String parse(JSONObject response) {
        String sign = "";
        int code = response.optInt("code");
        JSONObject data = response.optJSONObject("data");
        if (data != null && 200 == code) {
            sign = data.optString("signature");
        }
        return sign;
    }
}
