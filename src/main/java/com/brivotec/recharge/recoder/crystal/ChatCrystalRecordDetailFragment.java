/*
 * Shows one paged list of transaction records for a single record type, with pull-to-refresh and
 * load-more. The fragment owns a ChatCrystalRecordsPresenter and passes itself as its view:
 * doRefresh and loadMore ask the presenter for data, and the presenter answers through
 * onRefreshDataSet, onLoadMoreDataSet or onLoadFailed. Each of those three answers ends the
 * refresh indicator. Rows are bound by the nested view holder, which shows the record's crystal
 * field as its amount.
 */
package com.brivotec.recharge.recoder.crystal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.chat.R;
import com.brivotec.ui.fragments.RefreshFragment;

import e.u.payment.model.TransactionRecord;
import app.recharge.records.RecordsDivider;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;

import java.util.List;

public class ChatCrystalRecordDetailFragment extends RefreshFragment implements ChatCrystalRecordsPresenter.RecordsRefreshMvpView {

    /**
     * The type is stored under the key "type", which initWidgets reads back, so both places must
     * use the same key; the parent pager creates one instance for type 1 and one for type 2.
     */
    public static ChatCrystalRecordDetailFragment newInstance(int recordType) {
        Bundle args = new Bundle();
        args.putInt("type", recordType);

        ChatCrystalRecordDetailFragment detailFragment = new ChatCrystalRecordDetailFragment();
        detailFragment.setArguments(args);

        return detailFragment;
    }

    /**
     * Created together with the fragment, so the same presenter serves every refresh and load-more
     * of this view.
     */
    public ChatCrystalRecordsPresenter presenter = new ChatCrystalRecordsPresenter();
    public int recordType;

    @Override
    public void doRefresh() {
        presenter.refreshRecords(recordType);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recharge_detail_list;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments() returns
        // null and this line throws.
        this.recordType = getArguments().getInt("type");
        presenter.i(getActivity(), this);
        // The indicator is switched on before the first doRefresh so it shows during the initial
        // fetch; each presenter callback turns it off again through finishRefresh.
        swipeRefreshLayout.setRefreshing(true);

        ViewStub emptyStub = findViewById(R.id.vs_empty);
        recyclerView.setEmptyView(emptyStub);
        doRefresh();
    }

    @Override
    public void loadMore() {
        // The adapter's last record is the paging anchor; if it is null, the presenter answers
        // with an empty list instead of making a request.
        presenter.loadMoreRecords(recordType, adapter.getLastItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.j();
    }

    @Override
    public void onLoadFailed() {
        this.finishRefresh();
        // On failure the current items stay in the adapter; the list is only redrawn and a toast
        // reports the error.
        this.adapter.notifyDataSetChanged();
        ToastUtils.showToast(AppContextHolder.get(), getString(R.string.payment_recharge_plan_load_failed), 0);
    }

    @Override
    public void onLoadMoreDataSet(List<TransactionRecord> dataSet) {
        this.adapter.addAll2(dataSet);
        this.finishRefresh();
    }

    @Override
    public void onRefreshDataSet(List<TransactionRecord> dataSet) {
        // A refresh runs clear3 before addAll2, whereas load-more results go through addAll2
        // alone, so only a refresh drops the rows already shown.
        this.adapter.clear3();
        this.adapter.addAll2(dataSet);
        this.finishRefresh();
    }

    public CrystalRecordAdapter adapter;
    @Override
    public void initAdapter() {
        // initAdapter assigns the adapter field that loadMore and the data callbacks use, so those
        // methods rely on it having run first.
        recyclerView.addItemDecoration(new RecordsDivider(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new CrystalRecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    public static class CrystalRecordViewHolder extends BaseViewHolder<TransactionRecord> {
        public TextView titleView = findView(R.id.recharge_title_text);
        public TextView timeView = findView(R.id.recharge_time_text);
        public TextView balanceView = findView(R.id.recharge_balance_text);

        public CrystalRecordViewHolder(View view) {
            super(view);
        }

        @Override
        public void attachItem(TransactionRecord item, int position) {
            super.attachItem(item, position);

            titleView.setText(item.title);
            timeView.setText(item.time);
            // The amount is the record's crystal field as is, while the game-coin list derives its
            // amount with GameCoinKt.getGameCoin.
            balanceView.setText(String.valueOf(item.crystal));
        }
    }

    public static class CrystalRecordAdapter extends ItemAdapter<TransactionRecord, CrystalRecordViewHolder> {

        @NonNull
        @Override
        public CrystalRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CrystalRecordViewHolder(inflate2(R.layout.recharge_detail_item, parent));
        }
    }
}
