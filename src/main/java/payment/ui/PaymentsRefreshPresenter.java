/*
 * Runs the recharge flow for a PaymentsRefreshMvp view: loads payment methods through
 * RechargeRepository, starts a purchase through PurchaseManager and turns each outcome into a view
 * callback. A paid order goes to reportPaySuccess. A failed order becomes onPayFailed. Any other
 * order state shows the progress dialog and, after 5 seconds, checks the order again with
 * checkOrderThenPay. progressDialog, retryCount and the main-thread handler are shared across
 * these callbacks, and detachView dismisses the dialog, drops pending checks and shuts
 * PurchaseManager down.
 */
package payment.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.payments.PaymentsRefreshMvp;
import com.simple.mvp.SafePresenter;

import app.util2.DialogUtils;
import e.u.ui.event.EventTracker;
import iap.purchase.PurchaseManager;
import iap.purchase.RechargeBroadcast;
import payment.callback.PaymentCallback;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.payment.config.PaymentPromotionConfig;
import recharge.data.RechargeRepository;
import e.u.payment.wrapper.PaymentEntry;
import e.u.payment.model.PurchaseStatus;
import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PaymentsRefreshPresenter extends SafePresenter<PaymentsRefreshMvp> {
    public ProgressDialog progressDialog;
    /**
     * Reset to 0 by showProgress, by a completed purchase and by a cancel; only shouldKeepWaiting
     * increments it.
     */
    public int retryCount = 0;
    /**
     * Bound to the main looper so the delayed order check runs on the UI thread, where it touches
     * the dialog and the view.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public RechargeRepository repository;

    public PaymentsRefreshPresenter() {
        this.repository = new RechargeRepository();
    }

    // error code -4: the payment went through but was not confirmed as successful
    public final boolean handlePayDoneNotSuccessful(RequestError error) {
        if (error != null && error.code == -4) {
            this.getView().onPayDoneButNotSuccessful();
            // Returning true tells pay() the case is already handled, so the generic failure
            // message is skipped.
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first top-level item whose channel is non-empty and not "gp" (ignoring
     * case), or the first child whose channel is not "gp". A child with a null or empty channel
     * also counts, since equalsIgnoreCase(null) is false. An empty list gives false.
     */
    public boolean hasThirdPartyMethods(List<ProductItem> list) {
        for (ProductItem item : list) {
            if (!TextUtils.isEmpty(item.channel) && !item.channel.equalsIgnoreCase("gp")) {
                return true;
            }
            for (ProductItem child : item.getChildren()) {
                if (!"gp".equalsIgnoreCase(child.channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void trackEvent(String eventName, Bundle bundle) {
        if (bundle == null) {
            EventTracker.getInstance().logEvent(eventName);
        } else {
            EventTracker.getInstance().logEvent(eventName, bundle);
        }
    }

    public void trackRechargeMethods(List<ProductItem> list) {
        Bundle b = new Bundle();
        b.putInt("has_thirdparty_methods", hasThirdPartyMethods(list) ? 1 : 0);
        trackEvent("get_recharge_methods", b);
    }

    /**
     * Answers true only while the progress dialog is showing and this is one of the first three
     * calls since the last reset. With the dialog up and retryCount at 0, calls one to three
     * return true and the fourth returns false.
     */
    public boolean shouldKeepWaiting() {
        boolean shouldWaiting = progressDialog != null && progressDialog.isShowing();
        if (!shouldWaiting) {
            return false;
        }
        this.retryCount++;
        if (this.retryCount > 3) {
            return false;
        }
        return true;
    }

    public void queryGooglePlayItems(FragmentActivity activity, ArrayList<String> googleSkuIds) {
        Bundle b = new Bundle();
        b.putStringArrayList("gp", googleSkuIds);
        // The SKU ids go to PurchaseManager under the "gp" key of the creation bundle.
        PurchaseManager.getInstance().onCreate(activity, b);
    }

    public void showProgress() {
        // The dialog is created lazily from the presenter's context and reused on later calls
        // until detachView clears it.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getContext());
        }

        this.retryCount = 0;
        DialogUtils.showDialog(this.progressDialog);
    }

    @Override
    public void detachView() {
        super.detachView();
        DialogUtils.dismissDialog(this.progressDialog);
        // Cleared so that a later showProgress builds a new dialog instead of reusing one tied to
        // a detached view.
        this.progressDialog = null;
        // Drops any pending 5-second order check so it cannot reach the view after detach.
        this.handler.removeCallbacksAndMessages(null);
        PurchaseManager.getInstance().onDestroy();
    }

    public void checkOrderThenPay(final FragmentActivity activity, final ProductItem paymentMethod, final ProductItem paymentType, final PurchaseOrder order, final SkuItem skuId) {
        // Called after the delayed wait in pay(), so the progress dialog shown for that wait is
        // dismissed first.
        this.repository.loadPendingRecordDetail(order.id, new Callback<PurchaseStatus>() {
            @Override
            public void onComplete(RequestError error, PurchaseStatus pendingRecord) {
                DialogUtils.dismissDialog(PaymentsRefreshPresenter.this.progressDialog);

                // A request error or a missing record is reported the same way as a record that is
                // not pending.
                if (pendingRecord != null && error == null) {

                    if (pendingRecord.isPending()) {
                        reportPaySuccess(activity, paymentMethod, paymentType, order, skuId);
                    } else {
                        (PaymentsRefreshPresenter.this.getView()).onPayDoneButNotSuccessful();
                    }

                } else {
                    (PaymentsRefreshPresenter.this.getView()).onPayDoneButNotSuccessful();
                }
            }
        });
    }

    /**
     * Logs a recharge_success event with the URL-encoded method and optional payment-type price
     * fields, the SKU id and order.currency as "amount". It then broadcasts the coin count and
     * posts a PaymentEntry on the default EventBus. The entry's last flag is true when the SKU's
     * sequenceNumber is positive. The view is notified before the activity is finished.
     */
    public void reportPaySuccess(FragmentActivity activity, final ProductItem paymentMethod, ProductItem paymentType, PurchaseOrder order, SkuItem skuId) {
        Bundle bundle = new Bundle();
        String str = paymentMethod.price;
        bundle.putString("method", URLEncoder.encode(str));
        if (paymentType != null) {
            bundle.putString("payment_type", URLEncoder.encode(paymentType.price));
        }

        bundle.putString("sku_id", skuId.id);
        bundle.putString("amount", order.currency);
        trackEvent("recharge_success", bundle);
        RechargeBroadcast.sendRechargeBroadcast(this.getContext(), order.coin);
        EventBus eventBus = EventBus.getDefault();
        PaymentEntry entry = new PaymentEntry(order.id, order.currency, order.coin, skuId.sequenceNumber > 0);
        eventBus.post(entry);
        this.getView().onPaySuccess();
        activity.finish();
    }

    public void pay(final FragmentActivity activity, final ProductItem paymentMethod, final SkuItem sku, @Nullable final ProductItem paymentType) {
        // onStart shows the progress dialog, and every outcome callback dismisses it and resets
        // retryCount before reacting.
        PurchaseManager.getInstance().purchase(activity, sku, paymentMethod, new PaymentCallback() {
            @Override
            public void onStart() {
                PaymentsRefreshPresenter.this.showProgress();
            }

            @Override
            public void onComplete(RequestError error, PurchaseOrder order) {
                DialogUtils.dismissDialog(PaymentsRefreshPresenter.this.progressDialog);
                PaymentsRefreshPresenter.this.retryCount = 0;

                if (error == null && order != null) {
                    // Runs for every returned order whatever its state, including failed ones.
                    PaymentPromotionConfig.getInstance().setEnabled(sku.id);

                    // state 1: paid, 3: failed, anything else: check the order again later
                    if (order.state == 1) {
                        PaymentsRefreshPresenter.this.reportPaySuccess(activity, paymentMethod, paymentType, order, sku);
                    } else if (order.state != 3) {
                        PaymentsRefreshPresenter.this.showProgress();
                        // Re-checks the order 5000 ms later; detachView removes this callback if
                        // the view goes away first.
                        PaymentsRefreshPresenter.this.handler.postDelayed(() -> {
                            PaymentsRefreshPresenter.this.checkOrderThenPay(activity, paymentMethod, paymentType, order, sku);
                        }, 5000);
                    } else {
                        String errorReason = "";
                        if (error != null) {
                            errorReason = error.reason;
                        }

                        (PaymentsRefreshPresenter.this.getView()).onPayFailed(errorReason);
                        Log.e("Payment", "Failed : TRANSACTION_STATUS_FAILED");
                    }

                } else if (!PaymentsRefreshPresenter.this.handlePayDoneNotSuccessful(error)) {
                    String errorReason = "";
                    if (error != null) {
                        errorReason = error.reason;
                    }

                    (PaymentsRefreshPresenter.this.getView()).onPayFailed(errorReason);
                    if (error == null) {
                        return;
                    }

                    Log.e("Payment", "Failed :" + error.reason);
                }

            }

            @Override
            public void onCancel() {
                PaymentsRefreshPresenter.this.retryCount = 0;
                DialogUtils.dismissDialog(PaymentsRefreshPresenter.this.progressDialog);
                (PaymentsRefreshPresenter.this.getView()).onPayCanceled();
            }
        });
    }

    public void loadPaymentMethods(RechargeOption option) {
        // A positive limit makes the repository ignore the option id. The error is not passed on:
        // the view always receives the list as given, possibly null, and the progress dialog is
        // dismissed afterwards.
        this.repository.loadPaymentList(option.id, option.limit, (error, list) -> {
            if (list != null && list.size() > 0) {
                trackRechargeMethods(list);
            }
            (this.getView()).onRefreshDataSet(list);
            DialogUtils.dismissDialog(this.progressDialog);
        });
    }
}
