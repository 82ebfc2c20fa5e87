/*
 * Shared base for channel purchasers. purchase only records the activity, held weakly, and the
 * callback. startPurchase then checks that the activity is alive and the network is up, shows a
 * progress dialog and asks PurchaseOrderService to generate an order. A null or invalid order
 * closes the dialog and reports an error to the callback. A valid order gets its sku set and is
 * passed to the subclass's onOrderReady, and the dialog stays open on that path.
 */
package iap.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.error2.RequestError;
import app.util2.DialogUtils;

import com.brivotec.iap.R;
import com.brivotec.iap.domain.SkuItem;

import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;

import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import payment.api.PurchaseOrderService;
import payment.callback.EmptyPaymentCallback;
import payment.callback.PaymentCallback;

public abstract class BasePurchaser implements PurchaseChannel {
    public final PurchaseOrderService repository;

    public final Handler handler;
    /**
     * Held weakly, so getActivity returns null once the activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    public ProgressDialog progressDialog;
    /**
     * Set by purchase; startPurchase reports to its own callback argument, not to this field.
     */
    public PaymentCallback listener;

    public PurchaseOrder order;
    /**
     * Sent with every generateOrder request; it stays null unless a subclass assigns it.
     */
    public JSONObject extras;

    public BasePurchaser() {
        this(new PurchaseOrderService());
    }

    public BasePurchaser(PurchaseOrderService repository) {
        this.handler = new Handler(Looper.getMainLooper());
        this.repository = repository;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void purchase(final Activity activity, final SkuItem item, final ProductItem product, final PaymentCallback callback) {
        setActivity(activity);
        this.listener = callback;
    }

    public void startPurchase(final SkuItem item, final ProductItem product, final PaymentCallback callback) {
        // Checked first because getActivity is dereferenced below; a dead activity makes the call
        // return with only a log line, and the callback is never invoked.
        if (!isActivityAlive()) {
            Log.e("", "### purchase error , activity is null !!! ");
            return;
        }

        // With no network the user sees a toast and the method returns without notifying the
        // callback.
        if (!DisplayUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            String errorText = getActivity().getString(R.string.no_network);
            ToastUtils.showToast(getActivity().getApplicationContext(), errorText, Toast.LENGTH_SHORT);
            return;
        }

        showProgress();
        // product must be non-null, since its channel and title are read here.
        repository.generateOrder(product.channel, product.title, item, extras, new EmptyPaymentCallback() {
            @Override
            public void onComplete(RequestError error, PurchaseOrder order) {
                if (order == null) {
                    dismissProgress();
                    notifyResult(callback, error);
                } else if (order.isInvalid()) {
                    dismissProgress();
                    notifyResult(callback, new RequestError(-3, "invalid order"));
                } else {
                    // Attaches the requested sku before handing off; the progress dialog is still
                    // showing when onOrderReady runs.
                    order.sku = item;
                    onOrderReady(order, item, product, callback);
                }
            }
        });
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void dismissProgress() {
        DialogUtils.dismissDialog(progressDialog);
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Used only for failures, so the order passed to the callback is always null.
     */
    public void notifyResult(final PaymentCallback callback, final RequestError error) {
        if (callback != null) {
            callback.onComplete(error, null);
        }
    }

    public abstract void onOrderReady(PurchaseOrder order, SkuItem item, ProductItem product, PaymentCallback callback);

    public void showProgress() {
        showProgressDialog(true);
    }

    /**
     * Does nothing once the activity is gone; otherwise it dismisses any existing dialog first, so
     * at most one is shown. cancelable only controls cancelling by a touch outside.
     */
    public void showProgressDialog(boolean cancelable) {
        if (!isActivityAlive()) {
            return;
        }

        if (progressDialog != null) {
            DialogUtils.dismissDialog(progressDialog);
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(cancelable);
        DialogUtils.showDialog(progressDialog);
    }

    /**
     * Clearing the field stops the dialog, and through it the destroyed activity, from being held.
     */
    @Override
    public void onDestroy() {
        dismissProgress();
        progressDialog = null;
    }
}
