/*
 * Turns a JSON array of payment gateways into ProductItem trees. parse walks the array and hands
 * each object to parseGateway. An object with an "items" array is parsed recursively through
 * parse. A single sub-gateway is folded into its parent, while several become children and the
 * parent takes their lowest discount. Array entries that are not objects are skipped.
 */
package e.u.payment.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import net.parser.JsonParser;
import iap.purchase.model.ProductItem;

public class PaymentGatewayParser implements JsonParser<List<ProductItem>, JSONArray> {

    /**
     * Starts at 1, so an empty list gives 1 and discounts 0.8 and 0.9 give 0.8. A gateway without
     * "discount" has NaN from optDouble, and Math.min then returns NaN.
     */
    public final float minDiscount(List<ProductItem> gateways) {
        float minDiscount = 1;
        for (ProductItem gateway : gateways) {
            minDiscount = Math.min(minDiscount, gateway.discount);
        }

        return minDiscount;
    }

    public final ProductItem parseGateway(JSONObject json) {
        if (json == null) {
            return null;
        }

        // Fields land in ProductItem slots exactly as mapped here, e.g. "title" goes to price and
        // "icon_url" to description; readers of ProductItem must follow the same mapping.
        ProductItem gateway = new ProductItem();
        gateway.channel = json.optString("gateway");
        gateway.title = json.optString("payment");
        gateway.price = json.optString("title");
        gateway.description = json.optString("icon_url");
        gateway.discount = (float) json.optDouble("discount");
        gateway.type = json.optString("bank_code");
        gateway.recommended = json.optBoolean("need_collect_info");

        // isNull is true both for a missing key and for JSON null, so both cases take the leaf
        // branch that reads "option_type".
        if (!json.isNull("items")) {
            List<ProductItem> subGateways = parse(json.optJSONArray("items"));
            gateway.currency = json.optString("type");

            // A single sub-gateway overrides the parent's title, channel, discount and recommended
            // and is not added as a child. Zero sub-gateways fall to the else branch, which gives
            // discount 1 and no children.
            if (subGateways.size() == 1) {
                gateway.title = subGateways.get(0).title;
                gateway.channel = subGateways.get(0).channel;
                gateway.discount = subGateways.get(0).discount;
                gateway.recommended = subGateways.get(0).recommended;
            } else {
                gateway.discount = minDiscount(subGateways);
                gateway.addChildren(subGateways);
            }
        } else {
            gateway.currency = json.optString("option_type");
        }
        return gateway;
    }

    @Override
    public List<ProductItem> parse(JSONArray json) {
        List<ProductItem> gateways = new LinkedList<>();
        if (json == null || json.length() <= 0) {
            return gateways;
        }

        for (int i = 0; i < json.length(); i++) {
            ProductItem gateway = parseGateway(json.optJSONObject(i));
            if (gateway != null) {
                gateways.add(gateway);
            }
        }

        return gateways;
    }

}
