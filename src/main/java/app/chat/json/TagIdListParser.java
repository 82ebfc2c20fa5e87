/*
 * Turns a JSON array of integers into TimestampItem objects, one per element in array order.
 */
package app.chat.json;

import app.chatroom.model.TimestampItem;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TagIdListParser implements JsonParser<List<TimestampItem>, JSONArray> {
    public static TagIdListParser instance = new TagIdListParser();

    public static TagIdListParser getInstance() {
        return instance;
    }

    @Override
    public List<TimestampItem> parse(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                // optInt gives 0 for a non-numeric element; a null or empty array leaves the
                // returned list empty.
                arrayList.add(new TimestampItem(jSONArray.optInt(i)));
            }
        }
        return arrayList;
    }
}
