/*
 * Loads lock plans for the bound view and buys one, with GoodsRequest doing both network calls and
 * each result going back through a view callback.
 */
package app.chatroom.lockplan;

import com.brivotec.chat.chatroom.lock.LockPlanView;
import com.brivotec.store.domain.Goods;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import store.goods.request.GoodsRequest;
import goods.plan.GoodsPlan;

import java.util.List;

public class LockPlanPresenter extends SafePresenter<LockPlanView> {
    public GoodsRequest planRepository;

    public LockPlanPresenter() {
        this.planRepository = new GoodsRequest();
    }

    /**
     * Loading is shown before the request and dismissed inside the callback, just before the plans
     * are handed over. The error argument is never passed on to the view.
     */
    public void loadPlans() {
        getView().showLoading();
        this.planRepository.fetchRoomLockDetail(new Callback<List<GoodsPlan>>() {
            @Override
            public void onComplete(RequestError error, List<GoodsPlan> goodsPlans) {
                LockPlanPresenter.this.getView().dimissLoading();
                LockPlanPresenter.this.getView().onFetchGoodsPlan(goodsPlans);
            }
        });
    }

    public void purchasePlan(Goods goods, GoodsPlan plan) {
        // A purchase counts as successful only when the returned purchase is non-null. The chosen
        // plan and the error go back to the view with that result.
        this.planRepository.purchase(goods, plan, (error, purchase) -> LockPlanPresenter.this.getView().onPurchased(purchase != null, plan, error));
    }
}
