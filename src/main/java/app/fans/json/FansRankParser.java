/*
 * Builds a FansRank from a response object: the leaderboard array goes through
 * FansRankItemListParser and is appended to the rank's items, and two integer fields are read with
 * optInt, which yields 0 when a key is absent.
 */
package app.fans.json;

import com.syvano.mirarex.FansRank;

import net.parser.JsonParser;

import org.json.JSONObject;

public class FansRankParser implements JsonParser<FansRank, JSONObject> {
    @Override
    public FansRank parse(JSONObject jSONObject) {
        FansRank fansRank = new FansRank();
        fansRank.items.addAll(new FansRankItemListParser().parse(jSONObject.optJSONArray("leaderboard")));
        fansRank.fansCount = jSONObject.optInt("total_contribution");
        fansRank.rank = jSONObject.optInt("updated_at");
        return fansRank;
    }
}
