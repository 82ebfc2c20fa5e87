// Stand-in for Play Billing's Purchase under its shrunk name: the purchase of com.android.billingclient.api.
package e.d.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class j_2 extends Purchase {

    public j_2(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    public static j_2 of(Purchase purchase) {
        if (purchase == null || purchase instanceof j_2) {
            return (j_2) purchase;
        }
        try {
            return new j_2(purchase.getOriginalJson(), purchase.getSignature());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<j_2> of(List<Purchase> purchases) {
        if (purchases == null) {
            return null;
        }
        List<j_2> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            list.add(of(purchase));
        }
        return list;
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

    /** getPurchaseState() */
    public int d() {
        return getPurchaseState();
    }

    /** getPurchaseToken() */
    public String e() {
        return getPurchaseToken();
    }

    /** getSignature() */
    public String f() {
        return getSignature();
    }

    /** getSku() */
    public String g() {
        return getSku();
    }

    /** isAcknowledged() */
    public boolean h() {
        return isAcknowledged();
    }

    /** Play Billing's PurchasesResult. */
    public static class a_2 {

        public final Purchase.PurchasesResult result;

        public a_2(Purchase.PurchasesResult result) {
            this.result = result;
        }

        /** getBillingResult() */
        public e_2 a() {
            return e_2.of(result.getBillingResult());
        }

        /** getPurchasesList() */
        public List<j_2> b() {
            return of(result.getPurchasesList());
        }
    }
}
