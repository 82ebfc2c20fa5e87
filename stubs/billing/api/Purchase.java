// Stand-in: Play Billing's result under the name billing.api.Purchase that the app's purchase
// utilities use; getPurchaseState() is the result's response code. The shrunk result e.d.a.a.e_2
// (over com.android.billingclient.api.BillingResult) is one.
package billing.api;

public interface Purchase {
    int getPurchaseState();
}
