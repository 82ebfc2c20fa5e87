/*
 * Loads pending recharge records for a view and shows a loading indicator only when the fetch
 * takes longer than 300 ms.
 */
package app.recharge.pending;

import android.os.Handler;
import android.os.Looper;

import com.brivotec.payment.ui.pending.PendingRechargeMvpView;
import com.simple.mvp.SafePresenter;

import recharge.data.RechargeRepository;

public class PendingRechargePresenter extends SafePresenter<PendingRechargeMvpView> {

    /**
     * Bound to the main looper, so the delayed showLoading runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public RechargeRepository repository = new RechargeRepository();

    public void loadPurchases() {
        handler.postDelayed(() -> {
            this.m().showLoading();
        }, 300L);

        repository.loadPendingRecords((error, result) -> {
            this.m().onFetchPendingPurchases(result);
            // Clearing every queued callback cancels the showLoading post if it has not fired yet,
            // so a reply within 100 ms shows no loading at all.
            handler.removeCallbacksAndMessages(null);
        });
    }

}
