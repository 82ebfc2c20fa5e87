/*
 * Shows one pull-to-refresh, load-more list of TransactionRecord items for the record type given
 * to newInstance. initWidgets reads the type, creates and attaches a RechargeRecordsPresenter and
 * starts the first refresh. The presenter answers through onRefreshDataSet, which replaces the
 * adapter contents, through onLoadMoreDataSet, which appends, or through onLoadFailed. loadMore
 * passes the adapter's last item, which the presenter uses as the paging cursor.
 */
package com.brivotec.payment.ui.records;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.payment.R;
import com.brivotec.ui.fragments.RefreshFragment;

import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import e.u.payment.model.TransactionRecord;
import app.recharge.records.RecordsDivider;

import java.util.List;

public class RechargeRecordsFragment extends RefreshFragment implements RechargeRecordsPresenter.RecordsRefreshMvpView {
    public RecordsAdapter adapter;
    public RechargeRecordsPresenter presenter;
    public int type;

    /**
     * Binds one record row (title, time and coin amount), with the coin shown as plain decimal
     * text.
     */
    public static class RecordViewHolder extends BaseViewHolder<TransactionRecord> {
        /**
         * These lookups are field initializers, which run after the super constructor has received
         * itemView, so findView can see the row.
         */
        public TextView balanceText = ((TextView) findView(R.id.recharge_balance_text));
        public TextView timeText = ((TextView) findView(R.id.recharge_time_text));
        public TextView titleText = ((TextView) findView(R.id.recharge_title_text));

        public RecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void attachItem(TransactionRecord model, int adapterPosition) {
            super.attachItem(model, adapterPosition);
            this.titleText.setText(model.title);
            this.timeText.setText(model.time);
            this.balanceText.setText(String.valueOf(model.coin));
        }
    }

    public static class RecordsAdapter extends ItemAdapter<TransactionRecord, RecordViewHolder> {
        @Override
        @NonNull
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(inflate(R.layout.recharge_detail_item, parent));
        }
    }

    @Override
    public void initAdapter() {
        this.recyclerView.addItemDecoration(new RecordsDivider(getContext(), 1));
        // An adapter passed in through setAdapter before this runs is kept; a default
        // RecordsAdapter is created only when none was given.
        if (this.adapter == null) {
            this.adapter = new RecordsAdapter();
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    public RechargeRecordsFragment setAdapter(RecordsAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recharge_detail_list;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        // getArguments() is null unless the fragment was given a Bundle, as newInstance does, so
        // creating it any other way fails here.
        this.type = getArguments().getInt("type");
        this.presenter = createPresenter();
        this.presenter.i(getActivity(), this);
        // The spinner is turned on by hand because doRefresh below starts the first load without a
        // swipe gesture.
        this.swipeRefreshLayout.setRefreshing(true);
        this.recyclerView.setEmptyViewStub((ViewStub) findViewById(R.id.vs_empty));
        doRefresh();
    }

    @Override
    public void doRefresh() {
        this.presenter.refreshRecords(this.type);
    }

    @Override
    public void loadMore() {
        // If getLastItem yields null, the presenter answers with an empty list instead of making a
        // request.
        this.presenter.loadMoreRecords(this.type, this.adapter.getLastItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.j();
    }

    @Override
    public void onLoadFailed() {
        finishRefresh();
        // The adapter is redrawn with its existing rows, so a failed load leaves the previous data
        // in place.
        this.adapter.notifyDataSetChanged();
        ToastUtils.showToast(AppContextHolder.getContext(), getString(R.string.payment_recharge_plan_load_failed), 0);
    }

    @Override
    public void onLoadMoreDataSet(List<TransactionRecord> data) {
        this.adapter.addAll(data);
        finishRefresh();
    }

    @Override
    public void onRefreshDataSet(List<TransactionRecord> data) {
        // Clearing first makes a refresh replace the list rather than add to it, unlike
        // onLoadMoreDataSet.
        this.adapter.clear();
        this.adapter.addAll(data);
        finishRefresh();
    }

    public RechargeRecordsPresenter createPresenter() {
        return new RechargeRecordsPresenter();
    }

    /**
     * Stores type under the "type" key that initWidgets reads back.
     */
    public static RechargeRecordsFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RechargeRecordsFragment fragment = new RechargeRecordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
