/*
 * Receives the outcome of a balance load as an error together with a balance.
 */
package com.brivotec.iap.balance;

import app.mvp.view.MvpView;
import app.error2.RequestError;
import iap.purchase.model.CoinBalance;

public interface BalanceMvpView extends MvpView {
    void onLoadBalanceComplete(RequestError error, CoinBalance balance);
}
