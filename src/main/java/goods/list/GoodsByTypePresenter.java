/*
 * Loads the goods list for one type through the inherited repository and hands the result to the
 * list view, turning a request error into an empty list.
 */
package goods.list;

import com.brivotec.store.domain.Goods;
import com.brivotec.store.goods.GoodsListView;

import app.callback4.Callback;
import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.util.Collections;
import java.util.List;

public class GoodsByTypePresenter extends GoodsListPresenter {

    public static MvpView viewOf(GoodsByTypePresenter goodsByTypePresenter) {
        return goodsByTypePresenter.m();
    }

    @Override
    public void fetchGoods(String type, Goods goods) {
        this.repository.fetchList(type, new Callback<List<Goods>>() {
            @Override
            public void onComplete(RequestError error, List<Goods> value) {
                // A request error gives an empty list rather than null, and the flag passed to
                // onFetchGoods is true only when a Goods argument was supplied.
                List goodsList = error != null ? Collections.emptyList() : value;
                ((GoodsListView) GoodsByTypePresenter.viewOf(GoodsByTypePresenter.this)).onFetchGoods(goodsList, goods != null);
            }
        });
    }
}
