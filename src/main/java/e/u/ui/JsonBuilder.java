/*
 * Wraps org.json's JSONObject so that callers can build and read objects without try blocks. The
 * static put and parse do the work, and every factory name and alias routes to them or to
 * JsonParamsBuilder. That builder's put, putOpt and their aliases all write through
 * JsonBuilder.put into one JSONObject, which build and get hand back.
 */
package e.u.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request bodies and reads stored JSON without checked exceptions: a put that JSONObject
 * refuses is dropped, and text that isn't a JSON object reads as null.
 */
public class JsonBuilder {

    public static JsonParamsBuilder create() {
        return new JsonParamsBuilder();
    }

    public static JsonParamsBuilder newBuilder() {
        return new JsonParamsBuilder();
    }

    public static JsonParamsBuilder builder() {
        return new JsonParamsBuilder();
    }

    public static JsonParamsBuilder params() {
        return new JsonParamsBuilder();
    }

    public static JsonParamsBuilder createParams() {
        return new JsonParamsBuilder();
    }

    public static JsonParamsBuilder newParams() {
        return new JsonParamsBuilder();
    }

    /**
     * A builder that adds to the given object itself.
     */
    public static JsonParamsBuilder wrap(JSONObject json) {
        // No copy is made, so later puts change the caller's object.
        return new JsonParamsBuilder(json);
    }

    public static JsonParamsBuilder of(JSONObject json) {
        return new JsonParamsBuilder(json);
    }

    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws JSONException for a null key or a non-finite number such as
            // NaN; that pair is then left out and the same object is returned, while a null value
            // removes the key.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject putValue(JSONObject json, String key, Object value) {
        return put(json, key, value);
    }

    public static JSONObject parse(String text) {
        // Null text and unparsable text both give null, so a caller can't tell them apart.
        if (text == null) {
            return null;
        }
        try {
            // Text that parses to something other than an object, such as an array or a bare
            // string, also throws JSONException here and becomes null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJson(String text) {
        return parse(text);
    }

    public static JSONObject parseObject(String text) {
        return parse(text);
    }

    public static JSONObject parseJsonObject(String text) {
        return parse(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parse(text);
    }

    public static JSONObject build(String text) {
        return parse(text);
    }

    /**
     * The builder under the names some callers declare it by.
     */
    public interface ParamsBuilder {
        ParamsBuilder put(String key, Object value);

        JSONObject build();
    }

    public interface BuilderGetter {
        BuilderGetter put(String key, Object value);

        JSONObject get();
    }

    public static class JsonParamsBuilder implements ParamsBuilder, BuilderGetter {

        /**
         * The builder always hands out this same instance, so build and get return the object
         * being filled, not a snapshot.
         */
        public final JSONObject json;

        public JsonParamsBuilder() {
            this(new JSONObject());
        }

        public JsonParamsBuilder(JSONObject json) {
            this.json = json;
        }

        @Override
        public JsonParamsBuilder put(String key, Object value) {
            JsonBuilder.put(json, key, value);
            return this;
        }

        /**
         * Leaves the key out when the value is null.
         */
        public JsonParamsBuilder putOpt(String key, Object value) {
            // Unlike put, a null value never reaches JSONObject, so a value already stored under
            // the key stays.
            if (value != null) {
                put(key, value);
            }
            return this;
        }

        public JsonParamsBuilder putOptional(String key, Object value) {
            return putOpt(key, value);
        }

        public JsonParamsBuilder putNullable(String key, Object value) {
            return putOpt(key, value);
        }

        public JsonParamsBuilder putValue(String key, Object value) {
            return put(key, value);
        }

        @Override
        public JSONObject build() {
            return json;
        }

        @Override
        public JSONObject get() {
            return json;
        }
    }
}
