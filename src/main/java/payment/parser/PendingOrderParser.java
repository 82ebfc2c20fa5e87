/*
 * Converts an order JSON object from the server into a PurchaseOrder, copying fields with optional
 * reads so missing keys give zero or empty defaults. The developer payload is a small JSON string
 * that holds only the transaction id.
 */
package payment.parser;

import net.parser.JsonParser;
import iap.purchase.model.PurchaseOrder;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class PendingOrderParser implements JsonParser<PurchaseOrder, JSONObject> {

    public String buildTransactionJson(JSONObject json) {
        long transactionId = getTransactionId(json);

        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        builder.put("trans_id", transactionId);
        return builder.build().toString();
    }

    public Long getTransactionId(JSONObject json) {
        // A missing or non-numeric id yields 0.
        return json.optLong("id", 0L);
    }

    @Override
    public PurchaseOrder parse(JSONObject json) {
        // A null response yields a null order instead of an exception.
        if (json == null) {
            return null;
        }

        PurchaseOrder order = new PurchaseOrder(getTransactionId(json));
        order.coin = json.optLong("coin");
        order.discount = (float) json.optDouble("discount");
        order.payPrice = (float) json.optDouble("pay_price");
        order.currency = json.optString("price", "");
        order.orderPayload = json.optJSONObject("order_payload");
        order.type = json.optString("type", "");
        order.title = json.optString("title", "");
        order.status = json.optInt("status");
        json.optLong("time");
        order.state = json.optInt("status_origin");
        // Example: id 42 gives the payload {"trans_id":42}.
        order.developerPayload = buildTransactionJson(json);

        return order;
    }
}
