/*
 * Loading-aware MVP view that is told when a goods purchase finishes, whether it was a gift, and
 * the request error.
 */
package com.brivotec.store.purchase;

import com.brivotec.store.domain.Goods;
import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

public interface GoodsPurchaseView extends LoadingMvpView {

    void onPurchased(boolean isGift, Goods selectedGoods, RequestError error);

}
