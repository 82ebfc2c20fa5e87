/*
 * Callbacks that a pending-purchase check sends to its view: one for each outcome of rechecking a
 * purchase, plus the result of a gift query with an order id and its payload.
 */
package com.brivotec.payment.ui.pending.adapter;

import e.u.payment.model.PurchaseStatus;
import app.mvp.view.MvpView;

import org.json.JSONObject;

public interface PendingCheckerMvpView extends MvpView {

    void onOtherState(PurchaseStatus purchaseStatus);

    void onPurchaseSuccess(PurchaseStatus purchaseStatus);

    void onQueryGifts(String purchaseId, JSONObject prizePayload);

    void onStillPending(PurchaseStatus purchaseStatus);

}
