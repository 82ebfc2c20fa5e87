// Stand-in: Play Billing's purchase under the name billing.api.PurchaseData, rebuilt from its
// original JSON and signature: the shrunk purchase e.d.a.a.j_2 (over
// com.android.billingclient.api.Purchase).
package billing.api;

import e.d.a.a.j_2;

import org.json.JSONException;

public class PurchaseData extends j_2 {

    public PurchaseData(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }
}
