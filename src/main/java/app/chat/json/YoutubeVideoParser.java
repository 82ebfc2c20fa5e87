/*
 * Maps one element of a video JSON array to a KeyedItem. The id and title come from the element,
 * and further values come from its nested thumbnails and contentDetails objects.
 */
package app.chat.json;

import app.chatroom.model.KeyedItem;

import app.core.net.parser.BaseJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeVideoParser extends BaseJsonParser<KeyedItem> {
    @Override
    public KeyedItem parseItem(JSONArray jSONArray, int i) {
        KeyedItem keyedItem = null;
        // Returns null for an element that is not a JSON object, so callers of parseItem must
        // handle a null item.
        if (jSONArray.optJSONObject(i) != null) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            keyedItem = KeyedItem.of(optJSONObject.optString("id"));
            keyedItem.label = optJSONObject.optString("title");
            JSONObject optJSONObject2 = optJSONObject.optJSONObject("thumbnails");
            if (optJSONObject2 != null) {
                keyedItem.description = optJSONObject2.optString("url");
            }
            JSONObject optJSONObject3 = optJSONObject.optJSONObject("contentDetails");
            if (optJSONObject3 != null) {
                // optLong yields 0 when duration is absent or cannot be read as a number.
                keyedItem.timestamp = optJSONObject3.optLong("duration");
                keyedItem.icon = optJSONObject3.optString("dimension");
                keyedItem.url = optJSONObject3.optString("definition");
            }
        }
        return keyedItem;
    }
}
