/*
 * Fetches the goods list for a type through fetchMyList and passes the callback result to the
 * inherited onGoodsFetched.
 */
package goods.list.inuse;

import com.brivotec.store.domain.Goods;

import app.callback4.Callback;
import app.error2.RequestError;
import goods.list.GoodsListPresenter;

import java.util.List;

public class InUseGoodsPresenter extends GoodsListPresenter {

    /**
     * Static bridge used by the anonymous callback to reach onGoodsFetched on the enclosing
     * presenter.
     */
    public static void deliverGoods(InUseGoodsPresenter inUseGoodsPresenter, Goods goods, RequestError error, List list) {
        inUseGoodsPresenter.onGoodsFetched(goods, error, list);
    }

    @Override
    public void fetchGoods(String type, Goods goods) {
        this.repository.fetchMyList(type, new Callback<List<Goods>>() {
            @Override
            public void onComplete(RequestError error, List<Goods> list) {
                deliverGoods(InUseGoodsPresenter.this, goods, error, list);
            }
        });

    }
}
