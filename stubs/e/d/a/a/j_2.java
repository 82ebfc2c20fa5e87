// Stand-in for Play Billing's Purchase under its shrunk name: the served stand-in's purchase, read from its JSON.
package e.d.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class j_2 extends Purchase {

    public final JSONObject json;

    public j_2(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
        json = new JSONObject(originalJson);
    }

    /** getDeveloperPayload() */
    public String a() {
        return json.optString("developerPayload");
    }

    /** getOrderId() */
    public String b() {
        return getOrderId();
    }

    /** getOriginalJson() */
    public String c() {
        return getOriginalJson();
    }

    /** getPurchaseState(): 1 purchased, 2 pending, 0 otherwise (the JSON's 0 and 4). */
    public int d() {
        int state = json.optInt("purchaseState", 0);
        return state == 0 ? 1 : state == 4 ? 2 : 0;
    }

    /** getPurchaseToken() */
    public String e() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    /** getSignature() */
    public String f() {
        return getSignature();
    }

    /** getSku() */
    public String g() {
        return json.optString("productId");
    }

    /** isAcknowledged() */
    public boolean h() {
        return json.optBoolean("acknowledged", false);
    }

    /** Play Billing's PurchasesResult. */
    public static class a_2 {

        public final e_2 result;
        public final List<j_2> purchases;

        public a_2(e_2 result, List<j_2> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        /** getBillingResult() */
        public e_2 a() {
            return result;
        }

        /** getPurchasesList() */
        public List<j_2> b() {
            return purchases;
        }
    }
}
