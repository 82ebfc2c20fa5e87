/*
 * Immutable purchase record that round-trips through JSON. toString writes the keys user_id,
 * order_id, payload, sign and orig_json, and the JSONObject constructor reads the same keys back.
 * The stored JSON and signature can rebuild a PurchaseData.
 */
package app.billing.records;

import e.u.ui.JsonBuilder;
import billing.api.PurchaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功记录
 */
public class PurchaseRecord {

    public final String userId; //用户Id
    public final long orderId; //订单Id
    public final String payload;
    public final String sign;
    public final String originalJson;

    public PurchaseRecord(String userId, long orderId, String payload, String sign, String originalJson) {
        this.userId = userId;
        this.orderId = orderId;
        this.payload = payload;
        this.sign = sign;
        this.originalJson = originalJson;
    }

    /**
     * The opt getters tolerate missing keys: absent strings become empty and an absent order id
     * becomes 0, which hasOrderId treats as no id.
     */
    public PurchaseRecord(JSONObject json) {
        this.userId = json.optString("user_id");
        this.orderId = json.optLong("order_id");
        this.payload = json.optString("payload");
        this.sign = json.optString("sign");
        this.originalJson = json.optString("orig_json");
    }

    /**
     * Returns null when PurchaseData rejects the stored JSON, so callers must check the result.
     */
    public PurchaseData toPurchaseData() {
        try {
            return new PurchaseData(originalJson, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only positive ids count. SharedPrefsRecordStore.save skips records that fail this check.
     */
    public boolean hasOrderId() {
        return orderId > 0;
    }

    /**
     * This JSON string is the persisted form, so its key names must match those the JSONObject
     * constructor reads.
     */
    @Override
    public String toString() {
        JsonBuilder.JsonParamsBuilder jsonWriter = JsonBuilder.newBuilder();
        jsonWriter.put("user_id", userId);
        jsonWriter.put("order_id", orderId);
        jsonWriter.put("payload", payload);
        jsonWriter.put("sign", sign);
        jsonWriter.put("orig_json", originalJson);
        return jsonWriter.build().toString();
    }
}
