// Stand-in for Play Billing's consume listener. It is also the listener under its shrunk name
// (e.d.a.a.h_2), so that a listener written with the real names can be handed to the app's
// billing wrapper, which takes the shrunk one.
package com.android.billingclient.api;

import e.d.a.a.e_2;
import e.d.a.a.h_2;

public interface ConsumeResponseListener extends h_2 {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);

    @Override
    default void onConsumeResponse(e_2 result, String purchaseToken) {
        onConsumeResponse((BillingResult) result, purchaseToken);
    }
}
