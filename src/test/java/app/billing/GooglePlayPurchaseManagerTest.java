/*
 * Exercises GooglePlayPurchaseManager end to end. setUp starts the Backend and builds an activity.
 * It creates the manager from the Base64 public half of a fresh RSA key pair and a
 * SharedPrefsRecordStore, then gives onCreate a bundle listing coins_100 under "gp". buy()
 * launches a purchase and pumps the main looper until the callback has stored error and order, or
 * about three seconds have passed. The tests read the Backend's last payment order to see what the
 * manager created or submitted: a purchase signed with the matching key, one signed with a foreign
 * key, no purchase at all, or an unknown SKU.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import app.billing.records.SharedPrefsRecordStore;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brivotec.iap.domain.SkuItem;

import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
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
    /**
     * One key pair for the whole class; the manager gets the public half, so only purchases signed
     * with this private half should verify.
     */
    static final KeyPair KEYS = keys();
    Activity activity;
    GooglePlayPurchaseManager manager;
    /**
     * error, order and completed are written only by the purchase callback in buy().
     */
    RequestError error;
    PurchaseOrder order;
    boolean completed;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new GooglePlayPurchaseManager(Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP),
                new SharedPrefsRecordStore());
        Bundle extras = new Bundle();
        // The bundle key matches product.channel in buy(); this single SKU is why skuDetails is
        // expected to hold one entry.
        extras.putStringArrayList("gp", new ArrayList<>(Arrays.asList("coins_100")));
        manager.onCreate(activity, extras);
    }

    /**
     * Polls up to 150 rounds of idle plus a 20 ms sleep, about three seconds, because billing work
     * finishes off the main thread and posts back; the loop ends early once completed is set, and
     * completed stays false if the callback never comes.
     */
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
        for (int i = 0; i < 150 && !completed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Wraps the checked exception so the method can initialise a static field.
     */
    static KeyPair keys() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A purchase of coins_100 that the test sets, signed with the given key. */
    static Purchase testPurchase(PrivateKey key) throws Exception {
        // The same JSON string that is signed is passed to the Purchase, because a signature only
        // verifies against exactly the bytes it covers.
        String json = new JSONObject().put("orderId", "GPA.1").put("productId", "coins_100")
                .put("purchaseToken", "token-1").put("purchaseState", 1).toString();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(json.getBytes());
        // NO_WRAP keeps the signature on one line, matching how setUp encodes the public key.
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    /**
     * Returns the last value the orders map iterates, or null when it has none.
     */
    JSONObject lastOrder() {
        JSONObject last = null;
        for (JSONObject o : Backend.get().payment.orders.values()) {
            last = o;
        }
        return last;
    }

    @Test
    public void purchaseWithoutPaymentReportsBillingUnavailable() throws Exception {
        assertEquals(1, manager.skuDetails.size());

        buy("coins_100");

        assertTrue(completed);
        // With no test purchase set, billing answers BILLING_UNAVAILABLE and no order is returned.
        // The Backend still holds a created order for the SKU with status 0.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, error.code);
        assertNull(order);
        JSONObject created = lastOrder();
        assertEquals("coins_100", created.getString("sku_id"));
        assertEquals(0, created.getInt("status"));
    }

    @Test
    public void unknownSkuIsReportedWithoutLaunchingBilling() throws Exception {
        // coins_999 is not among the SKUs given to onCreate.
        buy("coins_999");

        assertTrue(completed);
        assertEquals(-2, error.code);
    }

    @Test
    public void purchaseSetByTheTestIsConsumedAndSubmittedWithItsOrder() throws Exception {
        // This purchase is signed with the key the manager was built with.
        BillingClient.setTestPurchase(testPurchase(KEYS.getPrivate()));

        buy("coins_100");

        assertTrue(completed);
        assertNull(error);
        JSONObject submitted = lastOrder();
        assertEquals(submitted.getLong("id"), order.id);
        // The submitted order carries the purchase JSON, so its purchaseToken can be read back.
        assertEquals("token-1", new JSONObject(submitted.getString("purchase_data")).getString("purchaseToken"));
        assertEquals(0, submitted.getInt("status"));
        // An empty owned set shows the purchase was consumed after submission.
        assertTrue(manager.billingClient.client.owned.isEmpty());
    }

    @Test
    public void purchaseWithAForeignSignatureIsNotSubmitted() throws Exception {
        // A freshly generated key differs from KEYS, so the signature check fails.
        BillingClient.setTestPurchase(testPurchase(keys().getPrivate()));

        buy("coins_100");

        // The callback never runs, so buy() waits its full three seconds, and the order never gets
        // purchase_data.
        assertFalse(completed);
        assertFalse(lastOrder().has("purchase_data"));
    }
}
