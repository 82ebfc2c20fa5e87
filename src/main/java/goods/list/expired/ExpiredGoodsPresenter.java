/*
 * Fetches the expired goods list for a type and passes the callback result to the inherited
 * onGoodsFetched, which handles errors and delivery to the view.
 */
package goods.list.expired;

import com.brivotec.store.domain.Goods;

import app.callback4.Callback;
import app.error2.RequestError;
import goods.list.GoodsListPresenter;

import java.util.List;

public class ExpiredGoodsPresenter extends GoodsListPresenter {

    @Override
    public void fetchGoods(String type, Goods goods) {
        this.repository.fetchExpiredList(type, new Callback<List<Goods>>() {
            @Override
            public void onComplete(RequestError error, List<Goods> list) {
                deliverGoods(ExpiredGoodsPresenter.this, goods, error, list);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous callback call onGoodsFetched on the enclosing
     * presenter.
     */
    public static void deliverGoods(ExpiredGoodsPresenter expiredGoodsPresenter, Goods goods, RequestError error, List list) {
        expiredGoodsPresenter.onGoodsFetched(goods, error, list);
    }

}
