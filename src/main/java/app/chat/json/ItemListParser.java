/*
 * Turns a JSON array of objects into a list of TreasureBox, one per element through
 * TreasureBox.fromJson, in array order.
 */
package app.chat.json;

import app.chatroom.model.TreasureBox;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ItemListParser implements JsonParser<List<TreasureBox>, JSONArray> {
    public static ItemListParser instance = new ItemListParser();

    public static ItemListParser getInstance() {
        return instance;
    }

    @Override
    public List<TreasureBox> parse(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        // A null or empty array yields an empty mutable list; a non-object element reaches
        // fromJson as null.
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(TreasureBox.fromJson(jSONArray.optJSONObject(i)));
            }
        }
        return arrayList;
    }
}
