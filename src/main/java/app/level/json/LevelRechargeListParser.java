/*
 * Reads the level_info array of a response into a list of PrivilegeInfo entries, one per array
 * element in order, with string fields from optString and numbers from optInt. A null response or
 * a missing or empty array gives an empty list. A shared instance is exposed through getInstance,
 * and the parser keeps no state between calls.
 */
package app.level.json;

import app.vip.PrivilegeInfo;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelRechargeListParser implements JsonParser<List<PrivilegeInfo>, JSONObject> {
    /**
     * Single shared parser; parse reads only its argument, so one instance serves every call.
     */
    public static LevelRechargeListParser instance = new LevelRechargeListParser();

    public static LevelRechargeListParser getInstance() {
        return instance;
    }

    @Override
    public List<PrivilegeInfo> parse(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("level_info");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    PrivilegeInfo privilegeInfo = new PrivilegeInfo();
                    privilegeInfo.imageUrl = optJSONObject.optString("title");
                    privilegeInfo.title = optJSONObject.optString("key");
                    privilegeInfo.subtitle = optJSONObject.optString("icon");
                    privilegeInfo.rank = optJSONObject.optInt("first_recharge");
                    privilegeInfo.privilegeCode = optJSONObject.optInt("renew");
                    privilegeInfo.sortOrder = optJSONObject.optInt("daily_coin");
                    arrayList.add(privilegeInfo);
                }
            }
        }
        return arrayList;
    }
}
