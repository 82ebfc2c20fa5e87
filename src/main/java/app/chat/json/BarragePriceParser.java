/*
 * Converts a JSON array of id and price pairs into ChatBarragePrice objects, one per element, in
 * array order.
 */
package app.chat.json;

import com.brivotec.domain.ChatBarragePrice;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class BarragePriceParser implements JsonParser<List<ChatBarragePrice>, JSONArray> {

    public static BarragePriceParser instance;

    static {
        instance = new BarragePriceParser();
    }

    public static BarragePriceParser getInstance() {
        return instance;
    }

    /**
     * Null input uses the no-argument constructor instead of the id and price one. Missing keys
     * give 0 for both values.
     */
    public final ChatBarragePrice parsePrice(JSONObject json) {
        ChatBarragePrice price;
        if (json != null) {
            price = new ChatBarragePrice(json.optInt("id"), json.optInt("price"));
        } else {
            price = new ChatBarragePrice();
        }

        return price;
    }

    @Override
    public List<ChatBarragePrice> parse(JSONArray json) {
        List<ChatBarragePrice> prices = new ArrayList<>();
        // A null or empty array yields an empty list that the caller can modify.
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.optJSONObject(i);
                prices.add(parsePrice(object));
            }
        }

        return prices;
    }
}
