/*
 * Common contract for starting a purchase with a result callback and for receiving activity
 * creation and destruction.
 */
package iap.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.brivotec.iap.domain.SkuItem;

import iap.purchase.model.ProductItem;

import payment.callback.PaymentCallback;

public interface Purchaser {
    void purchase(Activity activity, SkuItem item, ProductItem product, PaymentCallback callback);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy();
}
