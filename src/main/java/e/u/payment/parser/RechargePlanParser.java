/*
 * Builds a RechargePlan from a JSON object: the coin balance from "assets", the options from the
 * "plan" array and the pending transaction count.
 */
package e.u.payment.parser;

import com.brivotec.payment.domain.RechargeOption;

import org.json.JSONArray;
import org.json.JSONObject;

import net.parser.JsonParser;
import e.u.payment.model.RechargePlan;

public class RechargePlanParser implements JsonParser<RechargePlan, JSONObject> {

    /**
     * Skips entries that are not objects. Options go through addOption, so an option equal to one
     * already added is dropped.
     */
    public void parseOptions(JSONArray plan, RechargePlan rechargePlan) {
        for (int i = 0; i < plan.length(); i++) {
            JSONObject item = plan.optJSONObject(i);
            if (item == null) {
                continue;
            }

            RechargeOption option = new RechargeOption(item.optString("id"), (float) item.optDouble("price"), item.optString("unit"));
            option.coin = item.optLong("coin");
            option.label = item.optInt("label");
            // An absent discount becomes an empty string rather than null.
            option.discount = item.optString("discount", "");
            option.canPurchase = item.optBoolean("can_purchase");
            rechargePlan.addOption(option);
        }
    }

    @Override
    public RechargePlan parse(JSONObject json) {
        JSONObject assets = json.optJSONObject("assets");
        // The balance is read with optInt and then widened, so it holds only int-range values. A
        // missing "assets" object gives 0.
        long coins = assets != null ? assets.optInt("coin") : 0;

        RechargePlan rechargePlan = new RechargePlan(coins);

        JSONArray planArray = json.optJSONArray("plan");

        if (planArray != null && planArray.length() > 0) {
            parseOptions(planArray, rechargePlan);
        }

        // A missing key gives 0.
        rechargePlan.pendingTransCount = json.optInt("pending_trans_count");

        return rechargePlan;
    }

}
