/*
 * Sends a purchase request for a goods plan. When the request returns, it logs the outcome,
 * publishes the returned goods through GoodsNotifier on success, and tells the view whether the
 * purchase succeeded.
 */
package app.store.purchase;

import android.text.TextUtils;

import com.brivotec.store.domain.Goods;
import com.brivotec.store.purchase.GoodsPurchaseView;
import com.simple.mvp.SafePresenter;

import app.store.GoodsNotifier;
import store.goods.request.GoodsRequest;
import goods.plan.GoodsPlan;
import app.store.track.StoreEventTracker;

public class GoodsPurchasePresenter extends SafePresenter<GoodsPurchaseView> {

    public GoodsRequest purchaseService = new GoodsRequest();

    /**
     * Without a from value, a trimmed copy holding the id, tab, type and the plan's days as
     * duration is tracked as a product purchase. With one, the original goods is tracked as a prop
     * event with that source.
     */
    public final void recordPurchase(Goods goods, GoodsPlan priceOption, boolean success, String from) {
        Goods cloneGoods = new Goods(goods.id);
        cloneGoods.tabType = goods.tabType;
        cloneGoods.goodsType = goods.goodsType;
        cloneGoods.duration = priceOption.days;

        if (TextUtils.isEmpty(from)) {
            StoreEventTracker.sendBuyProduct(cloneGoods, success);

        } else {
            StoreEventTracker.sendProp(goods, from, success);
        }
    }

    public void purchase(Goods goods, GoodsPlan priceOption, String from) {
        // Success is judged only by whether the returned goods is non-null; result is passed to
        // the view unchanged.
        purchaseService.purchaseGoods(goods, priceOption, from, (result, nGoods) -> {
            //record
            recordPurchase(goods, priceOption, nGoods != null, from);

            // For display_id goods, the returned goods takes the iconUrl of the goods that was
            // requested.
            if (nGoods != null && "display_id".equals(goods.goodsType)) {
                nGoods.iconUrl = goods.iconUrl;
            }

            if (nGoods != null) {
                GoodsNotifier.getInstance().notifyGoods(nGoods);
                getView().onPurchased(true, nGoods, result);

            } else {
                getView().onPurchased(false, goods, result);
            }
        });
    }
}
