/*
 * Converts a JSON array of label objects into RoomLabel instances, copying three strings from each
 * element in array order.
 */
package app.chat.json;

import com.brivotec.domain.RoomLabel;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomLabelListParser implements JsonParser<List<RoomLabel>, JSONArray> {
    public static final RoomLabelListParser instance = new RoomLabelListParser();

    public static RoomLabelListParser getInstance() {
        return instance;
    }

    @Override
    public List<RoomLabel> parse(JSONArray jSONArray) {
        if (jSONArray == null) {
            // Collections.emptyList() is immutable, so unlike the list built below it rejects add
            // calls; callers that modify the result must allow for both cases.
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            RoomLabel roomLabel = new RoomLabel();
            // Each element must be a JSON object, because it is read with no null check.
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            roomLabel.setName(optJSONObject.optString("label"));
            roomLabel.setColor(optJSONObject.optString("label_lang"));
            roomLabel.setIcon(optJSONObject.optString("url"));
            arrayList.add(roomLabel);
        }
        return arrayList;
    }
}
