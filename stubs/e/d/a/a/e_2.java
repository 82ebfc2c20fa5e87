// Stand-in for Play Billing's BillingResult under its shrunk name: the result of
// com.android.billingclient.api.
package e.d.a.a;

import com.android.billingclient.api.BillingResult;

public class e_2 extends BillingResult implements billing.api.Purchase {

    public e_2(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }

    public static e_2 of(BillingResult result) {
        return result == null || result instanceof e_2 ? (e_2) result
                : new e_2(result.getResponseCode(), result.getDebugMessage());
    }

    /** getResponseCode() */
    public int d() {
        return getResponseCode();
    }

    /** The response code under billing.api's name. */
    @Override
    public int getPurchaseState() {
        // The real BillingResult has no purchase state; here the response code stands in for it,
        // so that a result can pass as a billing.api Purchase.
        return getResponseCode();
    }

    /** getDebugMessage() */
    public String c() {
        return getDebugMessage();
    }

    /** newBuilder() */
    public static b e() {
        return new b();
    }

    public static class b {

        public final BillingResult.Builder builder = BillingResult.newBuilder();

        /** setResponseCode(code) */
        public b c(int responseCode) {
            builder.setResponseCode(responseCode);
            return this;
        }

        /** setDebugMessage(message) */
        public b b(String debugMessage) {
            builder.setDebugMessage(debugMessage);
            return this;
        }

        /** build() */
        public e_2 a() {
            return of(builder.build());
        }
    }
}
