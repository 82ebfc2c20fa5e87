/*
 * Turns a JSON array of leaderboard entries into a list of FansRankItem objects, one per element
 * in array order, by handing each element to parseItem. A null or empty array gives an empty,
 * mutable list rather than null, so callers can iterate or add to the result without checks.
 */
package app.fans.json;

import com.syvano.mirarex.FansRankItem;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansRankItemListParser implements JsonParser<List<FansRankItem>, JSONArray> {
    @Override
    public List<FansRankItem> parse(JSONArray jSONArray) {
        List<FansRankItem> arrayList = new ArrayList();
        if (jSONArray != null && jSONArray.length() > 0) {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(parseItem(jSONArray.optJSONObject(i)));
            }
        }
        return arrayList;
    }

    public final FansRankItem parseItem(JSONObject jSONObject) {
        FansRankItem fansRankItem = new FansRankItem();
        // The numeric id is read with optInt and then turned into text, so a missing or
        // non-numeric id becomes "0".
        fansRankItem.setUserId(String.valueOf(jSONObject.optInt("id")));
        fansRankItem.setIcon(jSONObject.optString("icon"));
        fansRankItem.setName(jSONObject.optString("name"));
        fansRankItem.setRanking(jSONObject.optInt("ranking"));
        fansRankItem.setCoin(jSONObject.optLong("contribution"));
        fansRankItem.setLevel(jSONObject.optInt("level"));
        fansRankItem.setNobleBadge(jSONObject.optString("noble_badge"));
        fansRankItem.setNobleTextColor(jSONObject.optString("noble_text_color"));
        return fansRankItem;
    }
}
