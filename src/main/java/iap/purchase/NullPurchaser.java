/*
 * Fallback channel that PurchaseManager.getChannel returns when neither a registered channel nor a
 * default exists. Lifecycle calls do nothing, and purchase only logs an error, so the caller's
 * callback is never invoked.
 */
package iap.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brivotec.iap.domain.SkuItem;

import iap.purchase.model.ProductItem;

import payment.callback.PaymentCallback;

public class NullPurchaser implements PurchaseChannel {
    public static final NullPurchaser INSTANCE = new NullPurchaser();

    public static NullPurchaser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getChannel() {
        return "null";
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void purchase(Activity activity, SkuItem item, ProductItem product, PaymentCallback callback) {
        Log.e("", "### NullObjPurchase purchase: do nothing !!!");
    }
}
