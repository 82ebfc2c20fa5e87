/*
 * Builds RechargeOption objects from the "data" array of a JSON object. A null object or a missing
 * array returns an empty list.
 */
package e.u.payment.parser;

import com.brivotec.payment.domain.RechargeOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import net.parser.JsonParser;

public class RechargeOptionListParser implements JsonParser<List<RechargeOption>, JSONObject> {

    @Override
    public List<RechargeOption> parse(JSONObject json) {
        List<RechargeOption> options = new ArrayList<>();
        if (json == null) {
            return options;
        }

        if (json.optJSONArray("data") == null) {
            return options;
        }

        JSONArray itemArray = json.optJSONArray("data");
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject item = itemArray.optJSONObject(i);

            // id is read twice: as a string for the constructor and as a long for numericId. A
            // non-numeric id gives numericId 0.
            String id = item.optString("id");
            String type = item.optString("cash_type");
            // A missing "cash" gives NaN from optDouble, and the cast to float keeps it NaN.
            float price = (float) item.optDouble("cash");

            RechargeOption option = new RechargeOption(id, price, type);
            option.numericId = item.optLong("id");
            option.coin = item.optLong("coin");
            option.time = item.optLong("time");

            options.add(option);
        }

        return options;
    }

}
