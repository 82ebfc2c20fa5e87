// Stand-in for Play Billing's ConsumeParams under its shrunk name.
package e.d.a.a;

public class g_2 {

    public final String purchaseToken;
    public final String developerPayload;

    public g_2(String purchaseToken, String developerPayload) {
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    /** newBuilder() */
    public static b e() {
        return new b();
    }

    public static class b {

        public String purchaseToken;
        public String developerPayload;

        /** setPurchaseToken(token) */
        public b c(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** setDeveloperPayload(payload) */
        public b b(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        /** build() */
        public g_2 a() {
            return new g_2(purchaseToken, developerPayload);
        }
    }
}
