/*
 * Callbacks for a view that supports a loading state: an integer rate, a coin balance together
 * with any RequestError, and the coin and crystal values passed when an exchange completes.
 */
package com.brivotec.recharge.game;

import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;
import iap.purchase.model.CoinBalance;

public interface ExchangeView extends LoadingMvpView {
    void onQueryExchangeRate(int rate);

    void onLoadBalanceComplete(RequestError error, CoinBalance coinBalance);

    void onExchangeComplete(long coin, long crystal);
}
