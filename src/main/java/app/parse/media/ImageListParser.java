/*
 * Reads the "data" array of a response into CacheKey entries. Each entry is built from an
 * element's url, width and height, and the element's "size" string is kept in tag.
 */
package app.parse.media;

import app.core.CacheKey;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageListParser implements JsonParser<List<CacheKey>, JSONObject> {
    public static final ImageListParser instance = new ImageListParser();

    public static ImageListParser getInstance() {
        return instance;
    }

    @Override
    public List<CacheKey> parse(JSONObject json) {
        List<CacheKey> results = new ArrayList<>();
        if (json != null && json.has("data")) {
            // If "data" exists but is not an array, optJSONArray returns null and the result stays
            // empty.
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Non-object entries are skipped, so the result can be shorter than the array.
                    // A missing width or height becomes 0.
                    if (item != null) {
                        CacheKey cacheKey = new CacheKey(item.optString("url"), item.optInt("width"), item.optInt("height"));
                        cacheKey.tag = item.optString("size");
                        results.add(cacheKey);
                    }
                }
            }
        }

        return results;
    }
}
