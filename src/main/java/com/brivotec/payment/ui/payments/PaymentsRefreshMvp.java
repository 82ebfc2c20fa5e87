/*
 * View callbacks for the payments screen: the refreshed list of ProductItem plus the four payment
 * outcomes.
 */
package com.brivotec.payment.ui.payments;

import com.simple.mvp.views.RefreshMvpView;

import iap.purchase.model.ProductItem;

public interface PaymentsRefreshMvp extends RefreshMvpView<ProductItem> {
  void onPaySuccess();

  void onPayFailed(String error);

  void onPayDoneButNotSuccessful();

  void onPayCanceled();
}
