/*
 * Loading view that also receives the list of pending purchase statuses once they are fetched.
 */
package com.brivotec.payment.ui.pending;

import com.simple.mvp.views.LoadingMvpView;

import e.u.payment.model.PurchaseStatus;

import java.util.List;

public interface PendingRechargeMvpView extends LoadingMvpView {
  void onFetchPendingPurchases(List<PurchaseStatus> purchases);
}
