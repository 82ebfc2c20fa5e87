// Stand-in for Play Billing's BillingResult under its shrunk name: the served stand-in's result.
package e.d.a.a;

import com.android.billingclient.api.BillingResult;

public class e_2 extends BillingResult {

    public e_2(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }

    /** getResponseCode() */
    public int d() {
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

        public int responseCode;
        public String debugMessage = "";

        /** setResponseCode(code) */
        public b c(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        /** setDebugMessage(message) */
        public b b(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        /** build() */
        public e_2 a() {
            return new e_2(responseCode, debugMessage);
        }
    }
}
