/*
 * Reports whether a JSON string parses to an object that has a trans_id key. A parse that yields
 * null gives false.
 */
package payment.transaction;

import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class TransactionCheck {
    public static boolean hasTransId(String rawJson) {
        JSONObject object = JsonBuilder.parse(rawJson);
        return object != null && object.has("trans_id");
    }
}
