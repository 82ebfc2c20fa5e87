/*
 * Turns a JSON array of integers into a list of TimeLabel objects, one per element in array order.
 * The shared instance is reached through getInstance.
 */
package app.chat.json;

import app.chatroom.model.TimeLabel;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BadgeIdListParser implements JsonParser<List<TimeLabel>, JSONArray> {
    public static BadgeIdListParser instance = new BadgeIdListParser();

    public static BadgeIdListParser getInstance() {
        return instance;
    }

    @Override
    public List<TimeLabel> parse(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                // optInt yields 0 for an element that is not numeric, so [5, "x"] gives
                // TimeLabel(5) then TimeLabel(0).
                arrayList.add(new TimeLabel(jSONArray.optInt(i)));
            }
        }
        return arrayList;
    }
}
