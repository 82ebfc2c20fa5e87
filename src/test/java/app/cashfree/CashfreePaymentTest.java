/*
 * Drives a Cashfree purchase end to end against the in-process Backend under Robolectric. Setup
 * starts the backend, registers user 42 with a token and clears earlier orders. It also saves the
 * user in the session and has the request interceptor send that token; teardown removes the
 * provider and the session again. buy starts the purchase from a real activity and polls the main
 * looper until the callback fires. The tests then read the captured error and order and the
 * backend's order store.
 */
package app.cashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.iap.domain.SkuItem;
import com.gocashfree.cashfreesdk.CFPaymentService;

import e.u.session.DefaultSession;

import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payment.callback.EmptyPaymentCallback;

/** Buying through Cashfree: the gateway takes no payment here, so the purchase is reported failed. */
@RunWith(RobolectricTestRunner.class)
public class CashfreePaymentTest {
    /**
     * Set together with order and completed by the purchase callback in buy, and read only after
     * completed is true.
     */
    RequestError error;
    PurchaseOrder order;
    boolean completed;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("42", new JSONObject().put("id", "42"));
        Backend.get().user.userByToken.put("token-42", "42");
        // Cleared so that the first order found in the map is the one this test's purchase
        // created.
        Backend.get().payment.orders.clear();
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "42").put("name", "Asha"));
        // The provider's token-42 is mapped by userByToken to user 42, put in just above, so
        // requests are made as that user.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-42";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        DefaultSession.getInstance().clearSession();
    }

    void buy(CashfreePayment payment) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductItem method = new ProductItem();
        method.channel = "cf";
        method.title = "netbanking";
        method.currency = "nb";
        payment.purchase(activity, SkuItem.of("coins_1200", 0.99f, "INR"), method, new EmptyPaymentCallback() {
            @Override
            public void onComplete(RequestError e, PurchaseOrder o) {
                error = e;
                order = o;
                completed = true;
            }
        });
        // Polls up to 300 times at 10 ms, about three seconds, idling the main looper each round
        // so work posted there can run. It stops as soon as onComplete sets completed; if the
        // callback never fires, assertTrue(completed) fails.
        for (int i = 0; i < 300 && !completed; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPurchaseWithoutPaymentIsReportedFailedAndItsOrderStaysUnpaid() throws Exception {
        // The sandbox payment derives the contact data from the user, so no contact dialog shows.
        buy(new CashfreePayment("app-id", "secret", true));

        assertTrue(completed);
        // The callback carries error code 257 and no order, while the backend still holds the
        // created order for coins_1200 with status 0.
        assertEquals(257, error.code);
        assertNull(order);
        JSONObject created = Backend.get().payment.orders.values().iterator().next();
        assertEquals("coins_1200", created.getString("sku_id"));
        assertEquals(0, created.getInt("status"));
    }

    @Test
    public void aPaymentTheGatewayConfirmsIsSubmittedWithItsOrder() throws Exception {
        HashMap<String, String> paid = new HashMap<>();
        paid.put("txStatus", "SUCCESS");
        paid.put("orderId", "1");
        // Gives the gateway a result map with txStatus SUCCESS for order 1 before the purchase
        // starts.
        CFPaymentService.setTestResult(paid);

        buy(new CashfreePayment("app-id", "secret", true));

        assertTrue(completed);
        JSONObject submitted = Backend.get().payment.orders.values().iterator().next();
        // The confirmed payment reaches the backend order as purchase_data, while the order's
        // status there is still 0.
        assertTrue(submitted.has("purchase_data"));
        assertEquals(0, submitted.getInt("status"));
    }
}
