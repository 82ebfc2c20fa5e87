// Stand-in for Play Billing's SkuDetails under its shrunk name, read from its JSON.
package e.d.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class m_2 {

    public final JSONObject json;

    public m_2(String originalJson) throws JSONException {
        json = new JSONObject(originalJson);
    }

    /** getPrice() */
    public String a() {
        return json.optString("price");
    }

    /** getSku() */
    public String c() {
        return json.optString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
