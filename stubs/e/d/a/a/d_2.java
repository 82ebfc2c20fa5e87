// Stand-in for Play Billing's BillingFlowParams under its shrunk name.
package e.d.a.a;

public class d_2 {

    public final String accountId;
    public final m_2 skuDetails;

    public d_2(String accountId, m_2 skuDetails) {
        this.accountId = accountId;
        this.skuDetails = skuDetails;
    }

    /** newBuilder() */
    public static b r() {
        return new b();
    }

    public static class b {

        public String accountId;
        public m_2 skuDetails;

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
            return new d_2(accountId, skuDetails);
        }
    }
}
