// Stand-in for Play Billing's purchase listener. It is also the listener under its shrunk name
// (e.d.a.a.l_2), so that a listener written with the real names can be handed to the app's
// billing wrapper, which takes the shrunk one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import e.d.a.a.e_2;
import e.d.a.a.j_2;
import e.d.a.a.l_2;

public interface PurchasesUpdatedListener extends l_2 {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    @Override
    default void onPurchasesUpdated(e_2 result, List<j_2> purchases) {
        onPurchasesUpdated((BillingResult) result, purchases == null ? null : new ArrayList<Purchase>(purchases));
    }
}
