/*
 * Pull-to-refresh list of prepared recharge orders, driven by PreparedOrderPresenter. The
 * presenter is created in the constructor, attached in initWidgets and detached in onDestroyView,
 * alongside the matching EventBus register and unregister. Each resume reloads the first page, and
 * loadMore requests the page after the last listed order; each result path ends by stopping the
 * refresh indicator. Tapping an order opens the payments screen with that order, carrying the ids
 * of all listed orders.
 */
package com.brivotec.payment.ui.prepared;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.payments.PaymentsActivity;
import com.brivotec.ui.fragments.RefreshFragment;

import payment.ui.PaySuccessDialog;
import app.recharge.order.PreparedOrderAdapter;
import e.u.payment.wrapper.PaymentEntry;
import e.u.ui.ClickGuard;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PreparedOrderListFragment
        extends RefreshFragment
        implements PreparedOrderPresenter.PrepareOrderMvpView {

    public TextView titleTextView;
    public PreparedOrderAdapter orderAdapter;
    public PreparedOrderPresenter presenter;

    public static Fragment newInstance() {
        return new PreparedOrderListFragment();
    }

    public PreparedOrderListFragment() {
        this.presenter = new PreparedOrderPresenter();
    }

    @Override
    public void doRefresh() {
        this.presenter.loadOrders();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_prepared_order_list;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        this.presenter.attach(getContext(), this);

        initTitleBar();

        // The indicator stays on until a load reports back through onOrdersFetched,
        // onMoreOrdersFetched or loadDataFailed, each of which calls finishRefresh.
        this.swipeRefreshLayout.setRefreshing(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadDataFailed() {
        finishRefresh();
        ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.no_network);
    }

    @Override
    public void loadMore() {
        // An empty list has no anchor id to page from, so the load-more request just ends.
        RechargeOption lastItem = this.orderAdapter.getLastItem();
        if (lastItem != null) {
            presenter.loadMoreOrders(lastItem.id);

        } else {
            finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.presenter.detach();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus. Only entries marked checked show the success
     * dialog, and their time field is passed as the amount.
     */
    public void onEventMainThread(PaymentEntry purchaseEvent) {
        if (purchaseEvent.checked) {
            PaySuccessDialog.showWithAmount(getActivity(), purchaseEvent.time);
        }
    }

    @Override
    public void onMoreOrdersFetched(List<RechargeOption> orders) {
        // Appends the next page, while onOrdersFetched below first clears the list so that a
        // refresh replaces it.
        this.orderAdapter.addAll(orders);

        finishRefresh();
    }

    @Override
    public void onOrdersFetched(List<RechargeOption> orders) {
        this.orderAdapter.clear();
        this.orderAdapter.addAll(orders);

        finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        doRefresh();
    }

    @Override
    public void initAdapter() {
        this.orderAdapter = new PreparedOrderAdapter();
        this.recyclerView.setAdapter(this.orderAdapter);

        this.orderAdapter.setOnItemClickListener(this::onOrderClick);
    }

    public void onOrderClick(final RechargeOption option, int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Collects the id of every listed order, not just the tapped one, and attaches the list to
        // the option passed to PaymentsActivity.
        ArrayList<String> skuIds = new ArrayList<>();
        for (RechargeOption rechargeOption : this.orderAdapter.getItems()) {
            skuIds.add(rechargeOption.id);
        }

        option.skuIds = skuIds;

        PaymentsActivity.start(getActivity(), option);

    }

    public void initTitleBar() {
        titleTextView = (TextView) findViewById(R.id.title_textview);

        titleTextView.setText(R.string.prepared_orders_title);

        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> {
            // The activity can be null if the click arrives after the fragment is detached.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

    }
}
