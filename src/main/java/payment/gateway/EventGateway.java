/*
 * Adds EventBus handling to the base gateway. The gateway registers on purchase and unregisters on
 * destroy, posts pay mode events when an order is ready or a result is reported, and reacts to pay
 * method and pay parameter events. A PayParams event resumes a purchase paused for customer info,
 * using the skuItem and request saved by openCustomerInfo.
 */
package payment.gateway;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.iap.ui.customer.CustomerInfoActivity;

import de.greenrobot.event.EventBus;

import app.error2.RequestError;
import payment.analytics.PaymentAnalytics;
import payment.api.PurchaseOrderService;
import payment.callback.PaymentCallback;
import payment.cashfree.PayMethod;
import payment.cashfree.bridge.PayMode;
import payment.cashfree.bridge.PayParams;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

/**
 * Connects EventBus events to this gateway. Only events whose code or tag matches getChannel()
 * are handled.
 */
public abstract class EventGateway extends BaseGateway {
    public SkuItem skuItem;
    public ProductItem request;

    public EventGateway(@NonNull PaymentAnalytics analytics) {
        super(analytics);
    }

    public EventGateway(@NonNull PurchaseOrderService service, @NonNull PaymentAnalytics analytics) {
        super(service, analytics);
    }

    @Override
    public void purchase(Activity activity, SkuItem skuItem, ProductItem request, PaymentCallback callback) {
        // Checking first keeps a repeated purchase from registering the same instance twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.purchase(activity, skuItem, request, callback);
    }

    @Override
    public void notifyResult(PaymentCallback listener, RequestError error) {
        super.notifyResult(listener, error);
        dismissProgress();
        EventBus.getDefault().post(PayMode.createModeTwo());
    }

    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem item, ProductItem request, PaymentCallback callback) {
        this.order = order;
        EventBus.getDefault().post(PayMode.createModeOne());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PayMethod event) {
        // Events that arrive after reset has cleared the listener are ignored.
        if (listener == null || (event == null) || !event.matchesCode(getChannel())) {
            return;
        }

        // A type one event starts polling behind a progress indicator and keeps the purchase state
        // by returning before the reset below.
        if (event.isTypeOne()) {
            showProgress();
            scheduleNextPoll();
            return;
        }

        if (event.isTypeTwo()) {
            cancelPayment();
        }

        if (event.isTypeThree()) {
            failPayment("Payment Error");
        }

        // Reached by every matched event that is not type one, so even a type that is neither two
        // nor three clears the purchase state.
        reset();
    }

    public void onEventMainThread(PayParams event) {
        if (!event.matchesTag(getChannel())) {
            return;
        }

        // The event data becomes the extras sent with the new order; skuItem and request must
        // already have been set by openCustomerInfo.
        extras = event.getData();
        startPurchase(skuItem, request, listener);
    }

    public void openCustomerInfo(Activity activity, SkuItem skuItem, ProductItem request, String pageUrl){
        this.skuItem = skuItem;
        this.request = request;
        CustomerInfoActivity.start(activity, getChannel(), request.title, skuItem.id, pageUrl);
    }
}
