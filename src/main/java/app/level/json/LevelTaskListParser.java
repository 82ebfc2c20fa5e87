/*
 * Reads the info array of a response into a list of VipUrlBuilder entries, one per element in
 * order. The h5_host string from the top-level object is read once and passed to every builder's
 * constructor, so all entries of one response share the same host. A null response or a missing or
 * empty array yields an empty list.
 */
package app.level.json;

import app.vip.VipUrlBuilder;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelTaskListParser implements JsonParser<List<VipUrlBuilder>, JSONObject> {
    public static LevelTaskListParser instance = new LevelTaskListParser();

    public static LevelTaskListParser getInstance() {
        return instance;
    }

    @Override
    public List<VipUrlBuilder> parse(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("info");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                // Read outside the loop because the host sits at the top level beside the array,
                // not inside each element; a missing host gives an empty string.
                String optString = jSONObject.optString("h5_host");
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    VipUrlBuilder vipUrlBuilder = new VipUrlBuilder(optString);
                    vipUrlBuilder.label = optJSONObject.optString("title");
                    vipUrlBuilder.suffix = optJSONObject.optString("intro");
                    vipUrlBuilder.extra = optJSONObject.optString("icon");
                    optJSONObject.optString("key");
                    vipUrlBuilder.privilege = optJSONObject.optInt("param");
                    vipUrlBuilder.vipEnabled = optJSONObject.optBoolean("has");
                    arrayList.add(vipUrlBuilder);
                }
            }
        }
        return arrayList;
    }
}
