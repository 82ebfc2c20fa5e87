/*
 * Runs a purchase whose payment happens on a web page. After the order is created, its payload
 * must give a redirect URL and a back URL, which open in a web payment fragment under the current
 * channel name when the activity allows it. Recommended channels first go through a customer info
 * page, whose result reaches the gateway as an event before the order is started.
 */
package payment.gateway;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.iap.ui.WebPaymentFragment;

import payment.analytics.PaymentAnalytics;
import payment.callback.PaymentCallback;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

public class DefaultRedirectGateway extends EventGateway {

    /**
     * Holds the channel of the current purchase; it starts with the same name that analytics uses.
     */
    public String gatewayName = "default_gateway";

    public DefaultRedirectGateway() {
        super(new PaymentAnalytics("default_gateway"));
    }

    @Override
    public String getChannel() {
        return gatewayName;
    }

    @Override
    public void purchase(Activity activity, SkuItem skuItem, ProductItem request, PaymentCallback callback) {
        // Set before super.purchase so getChannel() returns the channel when EventBus events
        // are matched and the customer info page opens. Analytics still logs under
        // "default_gateway", the name fixed in the constructor.
        gatewayName = request.channel;
        super.purchase(activity, skuItem, request, callback);

        // Recommended channels collect the customer's info before the order is created
        if (request.recommended) {
            openCustomerInfo(activity, skuItem, request, "https://pay.example/togo_payer/index.html");
        } else {
            startPurchase(skuItem, request, callback);
        }
    }

    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem skuItem, ProductItem request, PaymentCallback callback) {
        // The parent call stores the order and posts the first pay mode event before any of the
        // checks here.
        super.onOrderReady(order, skuItem, request, callback);

        if (!isActivityAlive()) {
            Log.e("DefaultRedirectGateway", "### activity is null!");
            return;
        }

        if (order.orderPayload == null) {
            failPayment("orderPayload is empty");
            return;
        }

        String url = order.orderPayload.optString("redirect_url");
        String backUrl = order.orderPayload.optString("back_url");
        // Each missing piece ends the purchase through failPayment, which notifies the listener
        // and resets state; optString gives an empty string for an absent key, so these empty
        // checks also cover missing keys.
        if (TextUtils.isEmpty(url)) {
            failPayment("REDIRECT_URL is empty");
            return;
        }

        if (TextUtils.isEmpty(backUrl)) {
            failPayment("BACK_URL is empty");
            return;
        }

        if (getActivity() instanceof AppCompatActivity) {
            WebPaymentFragment.showPayment((AppCompatActivity) getActivity(), getChannel(), url, backUrl);
        }else {
            failPayment("activity is not AppCompatActivity");
        }
    }
}
