// Stand-in for Play Billing's BillingFlowParams under its shrunk name: those of com.android.billingclient.api.
package e.d.a.a;

import com.android.billingclient.api.BillingFlowParams;

public class d_2 extends BillingFlowParams {

    public d_2(m_2 skuDetails, String accountId) {
        super(skuDetails, accountId);
    }

    /** newBuilder() */
    public static b r() {
        return new b();
    }

    public static class b {

        public m_2 skuDetails;
        public String accountId;

        /** setObfuscatedAccountId(accountId) */
        public b b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /** setSkuDetails(skuDetails) */
        public b c(m_2 skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** build() */
        public d_2 a() {
            return new d_2(skuDetails, accountId);
        }
    }
}
