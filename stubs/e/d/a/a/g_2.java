// Stand-in for Play Billing's ConsumeParams under its shrunk name: those of com.android.billingclient.api.
package e.d.a.a;

import com.android.billingclient.api.ConsumeParams;

public class g_2 extends ConsumeParams {

    public g_2(String purchaseToken, String developerPayload) {
        super(purchaseToken, developerPayload);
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
