package com.cocos.vs.core.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterHandler {

    /**
     * A JSON object or array indented for the log; other text, or text that doesn't parse, comes
     * back as it is.
     */
    public static String jsonFormat(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            return json;
        }
        return json;
    }
}
