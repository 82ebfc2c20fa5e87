// Stand-in for Play Billing's client: its response codes.
package com.android.billingclient.api;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }
}
