/*
 * Fetches crystal transaction records for the detail fragment and reports the outcome to its view.
 * A refresh requests the first page, and a load-more requests further records, sending the id of
 * the last record shown as the anchor. Both use a page size of 20 and route any error or null list
 * to onLoadFailed.
 */
package com.brivotec.recharge.recoder.crystal;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import app.chat.repo.ChatRechargeRequest;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.payment.model.TransactionRecord;

import java.util.Collections;
import java.util.List;

public class ChatCrystalRecordsPresenter extends SafePresenter<ChatCrystalRecordsPresenter.RecordsRefreshMvpView> {

    /**
     * Adds a failure callback to the refresh and load-more data callbacks, so a failed request can
     * still end the view's refresh state.
     */
    public interface RecordsRefreshMvpView extends RefreshAndLoadMvpView<TransactionRecord> {
        void onLoadFailed();
    }

    public ChatRechargeRequest api = new ChatRechargeRequest();

    public void loadMoreRecords(int recordType, TransactionRecord last) {
        // Without an anchor record there is nothing further to load
        if (last == null) {
            m().onLoadMoreDataSet(Collections.emptyList());
            return;
        }

        // The anchor record's id is sent along with a page size of 20.
        api.fetchCrystalIncomeRecordsByTag(recordType, new Callback<List<TransactionRecord>>() {
            @Override
            public void onComplete(RequestError error, List<TransactionRecord> transactionRecords) {
                // A null list counts as a failure even without an error, so the view never
                // receives null as data.
                if (error == null && transactionRecords != null) {
                    m().onLoadMoreDataSet(transactionRecords);
                } else {
                    m().onLoadFailed();
                }
            }
        }, last.id, 20);
    }

    public void refreshRecords(int recordType) {
        // No anchor is sent here, so this fetch starts from the beginning; the view then replaces
        // its whole list with the result.
        api.fetchCrystalIncomeRecords2(recordType, new Callback<List<TransactionRecord>>() {
            @Override
            public void onComplete(RequestError error, List<TransactionRecord> transactionRecords) {
                if (error == null && transactionRecords != null) {
                    m().onRefreshDataSet(transactionRecords);
                } else {
                    m().onLoadFailed();
                }
            }
        }, 20);
    }
}
