/*
 * Payment channel "oc" that runs EventGateway's purchase step first, then starts an order. When
 * the order is ready, it stores the order, hides progress and opens a payment dialog. The dialog
 * uses the gateway's test or live URL, chosen by testMode. Orders are tagged with the channel code
 * that getChannel returns.
 */
package payment.ocean;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.oceanpayment.iap.ui.OceanPaymentDialogFragment;

import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

import payment.analytics.PaymentAnalytics;
import payment.api.PurchaseOrderService;
import payment.callback.PaymentCallback;
import payment.gateway.EventGateway;

public class OceanPaymentChannel extends EventGateway {

    /**
     * Fixed at construction, and the no-argument constructor uses false, so the live pay URL is
     * used unless a caller opts in.
     */
    public final boolean testMode;
    public OceanPaymentChannel() {
        this(new PurchaseOrderService(), false);
    }

    public OceanPaymentChannel(PurchaseOrderService apiService, boolean testMode) {
        super(apiService, new PaymentAnalytics("ocean"));
        this.testMode = testMode;
    }

    public OceanPaymentChannel(boolean testMode) {
        this(new PurchaseOrderService(), testMode);
    }

    @Override
    public String getChannel() {
        return "oc";
    }

    @Override
    public void purchase(Activity activity, SkuItem skuItem, ProductItem productItem, PaymentCallback callback) {
        super.purchase(activity, skuItem, productItem, callback);
        startPurchase(skuItem, productItem, callback);
    }

    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem sku, ProductItem productItem, PaymentCallback callback) {
        // The order is kept in the inherited field before the progress indicator is dismissed and
        // the dialog opens.
        this.order = order;
        dismissProgress();
        startPayment(getActivity(), order, sku, productItem);
    }

    public final void startPayment(Activity activity, PurchaseOrder order, SkuItem skuItem, ProductItem productItem) {
        String url = this.testMode ? "https://secure.oceanpayment.com/gateway/service/test" : "https://secure.oceanpayment.com/gateway/service/pay";
        // For any other activity type, no dialog opens and this method does nothing further.
        if (activity instanceof AppCompatActivity) {
            OceanPaymentDialogFragment.showPayment((AppCompatActivity) activity, url, order, getChannel());
        }
    }
}
