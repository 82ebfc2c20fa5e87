package com.cocos.vs.core.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonParser {

    /**
     * The map's entries as a JSON object, for event properties and logged request parameters.
     */
    public static JSONObject mapToJson(Map<?, ?> map) {
        return new JSONObject(map);
    }
}
