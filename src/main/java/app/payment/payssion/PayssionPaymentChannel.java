/*
 * Runs a Payssion payment as an EventGateway channel with code ps. purchase resets the stored
 * order and starts order creation. onOrderReady keeps the returned order and opens the payment
 * page, which either shows the checkout in a WebPaymentFragment or reports a failure. The listener
 * and the order live in inherited fields shared across these steps.
 */
package app.payment.payssion;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.iap.ui.WebPaymentFragment;

import payment.analytics.PaymentAnalytics;
import payment.api.PurchaseOrderService;
import payment.callback.PaymentCallback;
import payment.gateway.EventGateway;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

public class PayssionPaymentChannel extends EventGateway {

    public PayssionPaymentChannel() {
        this(new PurchaseOrderService());
    }

    public PayssionPaymentChannel(PurchaseOrderService purchaseOrderService) {
        super(purchaseOrderService, new PaymentAnalytics("payssion"));
    }

    @Deprecated public PayssionPaymentChannel(String id) {
        this();
    }

    @Override
    public String getChannel() {
        return "ps";
    }

    @Override
    public void purchase(Activity activity, SkuItem sku, ProductItem productItem, PaymentCallback listener) {
        this.listener = listener;
        // The order is cleared first, so a previous purchase's order is not kept while this
        // attempt waits for a new one.
        this.order = null;
        super.purchase(activity, sku, productItem, listener);
        this.startPurchase(sku, productItem, listener);
    }

    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem sku, ProductItem productItem, PaymentCallback listener) {
        this.order = order;
        dismissProgress();
        openPaymentPage(getActivity(), order, sku, productItem);
    }

    public void openPaymentPage(Activity activity, PurchaseOrder order, SkuItem sku, ProductItem productItem) {
        this.order = order;
        String error = null;
        // The checkout needs orderPayload.resp.redirect_url, while backUrl is read from the
        // payload root rather than from resp. On success the method returns early; each failure
        // path sets its own reason and falls through to failPayment.
        if (order.orderPayload != null && order.orderPayload.optJSONObject("resp") != null) {
            String redirectUrl = order.orderPayload.optJSONObject("resp").optString("redirect_url");
            String backUrl = order.orderPayload.optString("backUrl");
            if (activity instanceof AppCompatActivity && !TextUtils.isEmpty(redirectUrl)) {
                AppCompatActivity compatActivity = (AppCompatActivity) activity;
                WebPaymentFragment fragment = WebPaymentFragment.showPayment(compatActivity, this.getChannel(), redirectUrl, backUrl);
                // The fragment is given the provider address that marks the end of checkout.
                fragment.setFinishUrl("payssion.com/checkout/afterpayment");
                return;
            } else {
                if (TextUtils.isEmpty(redirectUrl)) {
                    error = "redirect_url is empty";
                } else {
                    error = "activity is not AppCompatActivity";
                }
            }
        } else {
            error = "orderPayload or orderPayload.resp is empty";
        }

        failPayment(error);
    }
}
