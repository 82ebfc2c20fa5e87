/*
 * Base presenter for goods list screens: subclasses implement fetchGoods, while this class runs
 * plan lookup, activation and dropping through one GoodsRequest created in the constructor. Each
 * operation sends an asynchronous request and reports to the GoodsListView from its callback.
 * fetchPlans and activateGoods show loading before the request and dismiss it first thing in the
 * callback. The static accessors let the anonymous callbacks reach the enclosing presenter's view
 * and context.
 */
package goods.list;

import android.content.Context;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;
import com.brivotec.store.goods.GoodsListView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.store.StoreManager;
import store.goods.request.GoodsRequest;
import goods.plan.GoodsPlan;
import app.store.track.StoreEventTracker;
import e.u.ui.ToastUtils;
import app.mvp.view.MvpView;

import java.util.Collections;
import java.util.List;

public abstract class GoodsListPresenter extends SafePresenter<GoodsListView> {
    /**
     * Shared with subclasses, which send their own list requests through it and pass the results
     * to onGoodsFetched.
     */
    public GoodsRequest repository;

    public abstract void fetchGoods(String type, Goods goods);

    public GoodsListPresenter() {
        this.repository = new GoodsRequest();
    }


    public void fetchPlans(Goods goods) {
        m().showLoading();
        this.repository.fetchDetail(goods.id, new Callback<List<GoodsPlan>>() {
            @Override
            public void onComplete(RequestError error, List<GoodsPlan> list) {
                ((GoodsListView) GoodsListPresenter.getListView(GoodsListPresenter.this)).dimissLoading();
                // A request error yields an empty plan list, and loading is dismissed before the
                // plans are delivered.
                List plans = error != null ? Collections.emptyList() : list;
                ((GoodsListView) GoodsListPresenter.getPlanView(GoodsListPresenter.this)).onFetchGoodsPlan(goods, plans);
            }
        });
    }

    /**
     * Common delivery point for subclass list callbacks: an error replaces the list with an empty
     * one, and the second argument to onFetchGoods is true only when goods is non-null.
     */
    public void onGoodsFetched(Goods goods, RequestError requestError, List<Goods> list) {
        List goodsList = requestError != null ? Collections.emptyList() : list;
        m().onFetchGoods(goodsList, goods != null);
    }

    public void activateGoods(Goods goods) {
        m().showLoading();
        // Read before the request is sent, so the tracker records the active state as it was when
        // activation started.
        boolean notActivated = !goods.isActive;
        this.repository.activate(goods.id, goods.endTime, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean value) {
                ((GoodsListView) GoodsListPresenter.getBuyView(GoodsListPresenter.this)).dimissLoading();
                // Error code 89008 goes to the store provider's handleActivateError, any other
                // error shows the failure toast; in both cases the result is still reported below.
                if (error != null) {
                    if (error.code != 89008) {
                        ToastUtils.showLong(GoodsListPresenter.contextOf(GoodsListPresenter.this), R.string.store_use_it_failed);
                    } else {
                        StoreManager.getInstance().getProvider().handleActivateError();
                    }
                }
                // Success needs a non-null true value, so a null Boolean counts as failure; the
                // view and the tracker receive the same flag.
                boolean success = false;
                if (value != null && value) {
                    success = true;
                }
                ((GoodsListView) GoodsListPresenter.getActivateView(GoodsListPresenter.this)).onActivateResult(goods, success);
                StoreEventTracker.sendUseProduct(goods, notActivated, success);
            }
        });
    }

    public static MvpView getActivateView(GoodsListPresenter goodsListPresenter) {
        return goodsListPresenter.m();
    }

    public static Context contextOf(GoodsListPresenter goodsListPresenter) {
        return goodsListPresenter.k();
    }

    public static MvpView getBuyView(GoodsListPresenter goodsListPresenter) {
        return goodsListPresenter.m();
    }

    public void dropGoods(Goods goods) {
        // No loading indicator is shown here; success depends only on value being non-null and
        // true, and the view and tracker get the same flag.
        this.repository.dropGoods(goods.endTime, (error, value) -> {
            boolean success = false;
            if (value != null && value) {
                success = true;
            }
            m().onDropGoods(success);
            StoreEventTracker.sendUnuseProduct(goods, success);
        });
    }

    public static MvpView getPlanView(GoodsListPresenter goodsListPresenter) {
        return goodsListPresenter.m();
    }

    public static MvpView getListView(GoodsListPresenter goodsListPresenter) {
        return goodsListPresenter.m();
    }

}
