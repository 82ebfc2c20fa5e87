/*
 * Fetches game-coin transaction records for the detail fragment through the crystal outcome
 * requests of ChatRechargeRequest. A refresh loads the first page of 20, and a load-more sends the
 * id of the last record shown with the same page size. An error or a null list goes to
 * onLoadFailed.
 */
package com.brivotec.recharge.recoder.gamecoin;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import app.chat.repo.ChatRechargeRequest;
import e.u.payment.model.TransactionRecord;

import java.util.Collections;

public class ChatGCRecordsPresenter extends SafePresenter<ChatGCRecordsPresenter.RecordsRefreshMvpView> {

    public interface RecordsRefreshMvpView extends RefreshAndLoadMvpView<TransactionRecord> {
        void onLoadFailed();
    }

    public ChatRechargeRequest api = new ChatRechargeRequest();

    public void loadMoreRecords(int recordType, TransactionRecord item) {
        // Without an anchor record there is nothing further to load
        if (item == null) {
            m().onLoadMoreDataSet(Collections.emptyList());
            return;
        }

        // e and r come from the request callback: only a null e together with a non-null r reaches
        // the view as data, and anything else is reported as a failure.
        api.fetchCrystalOutcomeRecordsByTag(recordType, (e, r) -> {
            if (e == null && r != null) {
                m().onLoadMoreDataSet(r);
            } else {
                m().onLoadFailed();
            }
        }, item.id, 20);
    }

    public void refreshRecords(int recordType) {
        // No anchor here, so the request starts from the beginning and the view replaces its list
        // with the result.
        api.fetchCrystalOutcomeRecords2(recordType, (e, r) -> {
            if (e == null && r != null) {
                m().onRefreshDataSet(r);
            } else {
                m().onLoadFailed();
            }
        }, 20);
    }
}
