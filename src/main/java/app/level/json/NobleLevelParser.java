/*
 * Extracts the noble level state from a response into a PrivilegeSelector. It returns null when
 * the response is null or its noble_level string is missing or empty, so callers must check for
 * null before use.
 */
package app.level.json;

import android.text.TextUtils;

import app.vip.PrivilegeSelector;

import net.parser.JsonParser;

import org.json.JSONObject;

public class NobleLevelParser implements JsonParser<PrivilegeSelector, JSONObject> {
    public static NobleLevelParser instance = new NobleLevelParser();

    public static NobleLevelParser getInstance() {
        return instance;
    }

    @Override
    public PrivilegeSelector parse(JSONObject jSONObject) {
        PrivilegeSelector privilegeSelector = null;
        if (jSONObject != null) {
            String optString = jSONObject.optString("noble_level");
            // An empty level means no selector at all; the other two fields are only read when a
            // level exists.
            if (!TextUtils.isEmpty(optString)) {
                privilegeSelector = new PrivilegeSelector();
                privilegeSelector.key = optString;
                privilegeSelector.selected = jSONObject.optBoolean("daily_status");
                privilegeSelector.label = jSONObject.optString("expired_at");
            }
        }
        return privilegeSelector;
    }
}
