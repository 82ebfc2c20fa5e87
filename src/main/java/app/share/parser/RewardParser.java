/*
 * Flattens a JSON object keyed by rank into one list of LevelInfo entries. parse walks the keys,
 * and for each key parseRewards reads the "rewards" array under it and tags every entry with that
 * key as its rank. The combined list is then sorted by LevelInfo's natural order.
 */
package app.share.parser;

import android.text.TextUtils;

import net.parser.JsonParser;
import app.user.model.LevelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardParser implements JsonParser<List<LevelInfo>, JSONObject> {

    public static RewardParser INSTANCE = new RewardParser();

    public static RewardParser getInstance() {
        return INSTANCE;
    }

    /**
     * When the rewards array is non-empty, rank must be a decimal integer string. Integer.parseInt
     * throws NumberFormatException for a key such as "vip", and nothing here catches it. A rank
     * without an object or rewards gives an empty list.
     */
    public final List<LevelInfo> parseRewards(String rank, JSONObject jsonObject) {
        List<LevelInfo> info = new ArrayList<>();
        JSONObject obj = jsonObject.optJSONObject(rank);
        JSONArray array;
        if (obj != null && (array = obj.optJSONArray("rewards")) != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i ++) {
                // Each array slot is expected to hold a JSON object. optJSONObject returns null
                // for anything else.
                JSONObject object = array.optJSONObject(i);
                LevelInfo item = new LevelInfo();
                item.rank = Integer.parseInt(rank);
                item.exp = object.optInt("count");
                item.subtitle = object.optString("type");
                item.title = object.optString("url");
                item.days = object.optInt("valid_days");
                item.text = object.optString("title");
                info.add(item);
            }
        }
        return info;
    }

    @Override
    public List<LevelInfo> parse(JSONObject data) {
        List<LevelInfo> info = new ArrayList<>();
        if (data != null && data.length() > 0) {
            Iterator<String> iterator = data.keys();
            while (true) {
                String str;
                if (iterator.hasNext()) {
                    str = iterator.next();
                    if (TextUtils.isEmpty(str)) {
                        break;
                    }
                } else {
                    break;
                }

                List<LevelInfo> list = parseRewards(str, data);
                info.addAll(list);
            }
        }
        // LevelInfo must be Comparable for this call. The sort is stable, so entries that compare
        // equal keep the order in which they were collected.
        Collections.sort(info);
        return info;
    }
}
