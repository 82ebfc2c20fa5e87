/*
 * Loads transaction records of one type in pages of 20 through RechargeRepository. A first page is
 * reported as a refresh and later pages as load-more results, while any error or null result
 * reports onLoadFailed.
 */
package com.brivotec.payment.ui.records;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import e.u.payment.model.TransactionRecord;
import recharge.data.RechargeRepository;

import java.util.Collections;

public class RechargeRecordsPresenter extends SafePresenter<RechargeRecordsPresenter.RecordsRefreshMvpView> {
    public RechargeRepository api;

    public interface RecordsRefreshMvpView extends RefreshAndLoadMvpView<TransactionRecord> {
        void onLoadFailed();
    }

    public RechargeRecordsPresenter() {
        this.api = new RechargeRepository();
    }

    public void refreshRecords(int type) {
        this.api.loadRecordsByCount(type, (error, result) -> {
            if (error == null && result != null) {
                m().onRefreshDataSet(result);
            } else {
                m().onLoadFailed();
            }
        }, 20);
    }

    public void loadMoreRecords(int type, TransactionRecord last) {
        // Without a last record there is no id to page after, so an empty list ends the load-more
        // without a request.
        if (last == null) {
            m().onLoadMoreDataSet(Collections.emptyList());
        } else {
            // Asks for up to 20 records that follow last.id, passed as the cursor below.
            this.api.loadTransactionRecords(type, (error, result) -> {
                if (error != null || result == null) {
                    m().onLoadFailed();
                } else {
                    m().onLoadMoreDataSet(result);
                }
            }, last.id, 20);
        }
    }
}
