/*
 * Turns the goods_detail array of a JSON object into a list of GoodsPlan, one plan per array
 * element, using org.json opt defaults when keys are missing.
 */
package app.store.parse;

import net.parser.JsonParser;
import goods.plan.GoodsPlan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailParser implements JsonParser<List<GoodsPlan>, JSONObject> {
    public static GoodsDetailParser INSTANCE = new GoodsDetailParser();
    public static GoodsDetailParser getInstance() {
        return INSTANCE;
    }

    /**
     * A null object yields a plan with default fields rather than null; each missing key reads as
     * 0 or an empty string.
     */
    public GoodsPlan parseDetail(JSONObject jsonObject) {
        GoodsPlan goodsPlan = new GoodsPlan();
        if (jsonObject != null) {
            goodsPlan.planId = jsonObject.optInt("id");
            goodsPlan.expireTime = jsonObject.optLong("price");
            goodsPlan.days = jsonObject.optInt("duration");
            goodsPlan.desc = jsonObject.optString("duration_type");
            goodsPlan.price = jsonObject.optInt("original_price");
            long discountStartTime = jsonObject.optLong("discount_start_time");
            long discountEndTime = jsonObject.optLong("discount_end_time");
            goodsPlan.title = jsonObject.optString("currency");
        }
        return goodsPlan;
    }

    @Override
    public List<GoodsPlan> parse(JSONObject jsonObject) {
        List<GoodsPlan> goods = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray goodsInfo = jsonObject.optJSONArray("goods_detail");
            // Example: a three-element array whose second element is a number gives three plans,
            // with the middle one all defaults, because optJSONObject returns null for it. A
            // missing or empty array gives an empty list, never null.
            if (goodsInfo != null && goodsInfo.length() > 0) {
                for (int i = 0; i < goodsInfo.length(); i++) {
                    goods.add(parseDetail(goodsInfo.optJSONObject(i)));
                }
            }
        }
        return goods;
    }
}
