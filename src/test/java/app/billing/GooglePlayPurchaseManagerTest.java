package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import app.billing.records.SharedPrefsRecordStore;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import com.android.billingclient.api.BillingClient;
import com.brivotec.iap.domain.SkuItem;

import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payment.callback.EmptyPaymentCallback;

/** The app's Play Billing wrapper, buying through the billing stand-in, which takes no payment. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseManagerTest {
    Activity activity;
    GooglePlayPurchaseManager manager;
    RequestError error;
    PurchaseOrder order;
    boolean completed;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new GooglePlayPurchaseManager("test-key", new SharedPrefsRecordStore());
        Bundle extras = new Bundle();
        extras.putStringArrayList("gp", new ArrayList<>(Arrays.asList("coins_100")));
        manager.onCreate(activity, extras);
    }

    void buy(String sku) throws Exception {
        ProductItem product = new ProductItem();
        product.channel = "gp";
        product.title = "gpiap";
        manager.purchase(activity, SkuItem.ofId(sku), product, new EmptyPaymentCallback() {
            @Override
            public void onComplete(RequestError e, PurchaseOrder o) {
                error = e;
                order = o;
                completed = true;
            }
        });
        for (int i = 0; i < 250 && !completed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the purchase never completed", completed);
    }

    @Test
    public void purchaseWithoutPaymentReportsBillingUnavailable() throws Exception {
        assertEquals(1, manager.skuDetails.size());

        buy("coins_100");

        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, error.code);
        assertNull(order);
        JSONObject created = null;
        for (JSONObject o : Backend.get().payment.orders.values()) {
            created = o;
        }
        assertEquals("coins_100", created.getString("sku_id"));
        assertEquals(0, created.getInt("status"));
    }

    @Test
    public void unknownSkuIsReportedWithoutLaunchingBilling() throws Exception {
        buy("coins_999");

        assertEquals(-2, error.code);
    }
}
