/*
 * Loads prepared orders from RechargeRepository in pages of 20 and routes each reply to the
 * attached view. A non-null list goes to the first-page or next-page callback, and a null list is
 * reported as a load failure. The response code is not consulted.
 */
package com.brivotec.payment.ui.prepared;

import com.brivotec.payment.domain.RechargeOption;
import com.simple.mvp.SafePresenter;

import recharge.data.RechargeRepository;
import app.mvp.view.MvpView;

import java.util.List;

public class PreparedOrderPresenter extends SafePresenter<PreparedOrderPresenter.PrepareOrderMvpView> {

    public RechargeRepository orderModel;

    public interface PrepareOrderMvpView extends MvpView {
        void onOrdersFetched(List<RechargeOption> orders);

        void onMoreOrdersFetched(List<RechargeOption> orders);

        void loadDataFailed();
    }

    public PreparedOrderPresenter() {
        this.orderModel = new RechargeRepository();
    }

    /**
     * fromId is the id of the last order currently listed, as passed by the fragment's loadMore.
     */
    public void loadMoreOrders(String fromId) {
        this.orderModel.loadPreparedOrdersFrom(fromId, 20, (code, orders) -> {
            PrepareOrderMvpView preparedOrderMvpView = getView();
            if (orders != null) {
                preparedOrderMvpView.onMoreOrdersFetched(orders);
            } else {
                preparedOrderMvpView.loadDataFailed();
            }
        });
    }

    public void loadOrders() {
        this.orderModel.loadPreparedOrders(20, (code, orders) -> {
            PrepareOrderMvpView preparedOrderMvpView = getView();
            if (orders != null) {
                preparedOrderMvpView.onOrdersFetched(orders);
            } else {
                preparedOrderMvpView.loadDataFailed();
            }
        });
    }
}
