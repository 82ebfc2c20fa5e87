/*
 * Fetches the total recharge count through ChatRechargeRequest and passes it to the attached view
 * together with any RequestError. A null result is reported as 0.
 */
package com.brivotec.recharge.recoder.coin;

import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRechargeRequest;
import app.callback4.Callback;
import app.error2.RequestError;
import app.mvp.view.MvpView;

public final class RechargeRecordsPresenter extends SafePresenter<RechargeRecordsPresenter.RechargeRecordsMvpView> {
    public final ChatRechargeRequest dataSource = new ChatRechargeRequest();

    // Accessor the anonymous callback uses to reach the attached view
    public static final RechargeRecordsMvpView viewOf(RechargeRecordsPresenter presenter) {
        // Static accessor, so the anonymous callback can reach the presenter's current view.
        return presenter.getView();
    }

    public final void fetchRecordSum() {
        this.dataSource.fetchRechargeStats2(new Callback<Integer>() {
            @Override
            public final void onComplete(RequestError error, Integer result) {
                // Checking for null avoids an unboxing crash when the request fails; the error is
                // still passed on, with 0 as the count.
                RechargeRecordsPresenter.viewOf(RechargeRecordsPresenter.this).onFetchComplete(error, result != null ? result.intValue() : 0);
            }
        });
    }

    public RechargeRecordsPresenter() {
    }


    public interface RechargeRecordsMvpView extends MvpView {
        void onFetchComplete(RequestError error, int count);
    }
}
