/*
 * Callbacks a goods list presenter uses to hand fetched goods, purchase plans and activate or drop
 * results back to its view.
 */
package com.brivotec.store.goods;

import com.brivotec.store.domain.Goods;
import com.simple.mvp.views.LoadingMvpView;

import goods.plan.GoodsPlan;

import java.util.List;

public interface GoodsListView extends LoadingMvpView {
    void onFetchGoods(List<Goods> goods, boolean needMerge);
    void onFetchGoodsPlan(Goods goods, List<GoodsPlan> plans);
    void onActivateResult(Goods goods, boolean result);
    void onDropGoods(boolean result);
}
