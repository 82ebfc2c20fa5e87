/*
 * Drives OceanPaymentChannel.purchase for an "oc" product inside a Robolectric AppCompatActivity,
 * against the in-process Backend, with user 751's token supplied by the RequestInterceptor. The
 * test waits for the dialog fragment tagged oceanpayment and then for its WebView. It reads the
 * HTML last loaded into that WebView and checks that it is a form posting to the gateway's test
 * URL with the number of the newest "oc" order in the backend. Clicking the page's back button
 * must call onCancel and leave that order's status at 0.
 */
package payment.ocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.callback4.Callback;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.oceanpayment.iap.R;
import com.brivotec.oceanpayment.iap.ui.OceanPaymentDialogFragment;

import com.share.max.app.AppStart;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;
import payment.callback.PaymentCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A card payment through the Ocean gateway: its page posts the order to the gateway; backing out cancels. */
@RunWith(RobolectricTestRunner.class)
public class OceanPaymentChannelTest {

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void opensTheGatewayPageForTheOrderAndBackingOutCancels() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("751", new JSONObject().put("id", "751"));
        Backend.get().user.userByToken.put("token-751", "751");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-751";
            }
        });
        // setup() takes the activity through create, start and resume, so fragments can be added
        // to it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductItem product = new ProductItem();
        // This channel value matches the gateway field that the order lookup below filters the
        // backend's orders by.
        product.channel = "oc";
        product.title = "card";
        boolean[] cancelled = {false};
        // SKU coins_1200 at 0.99 USD; only onCancel records anything, since backing out is the
        // path under test.
        new OceanPaymentChannel(true).purchase(activity, new SkuItem("coins_1200", 0.99f, "USD"), product, new PaymentCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }

            @Override
            public void onComplete(RequestError error, PurchaseOrder order) {
            }
        });

        AppStart.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("oceanpayment") != null);
        OceanPaymentDialogFragment page = (OceanPaymentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("oceanpayment");
        // The page's webView may still be null when the fragment is first found, hence a second
        // wait.
        AppStart.idleUntil(() -> page.webView != null);
        // Robolectric's shadow keeps the last loadDataWithBaseURL call; its data is the HTML form
        // the page built.
        String form = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        // reduce((a, b) -> b) keeps the last matching order in the map's iteration order, taken as
        // the one this purchase created. get() throws if no order has gateway "oc".
        JSONObject order = Backend.get().payment.orders.values().stream()
                .filter(o -> "oc".equals(o.optString("gateway"))).reduce((a, b) -> b).get();
        assertTrue(form.contains("action=\"https://secure.oceanpayment.com/gateway/service/test\""));
        assertTrue(form.contains("name=\"order_number\" value=\"" + order.optLong("id") + "\""));

        // The back button is in the dialog's view, so it is found through getDialog(). Idling then
        // runs what the click queued on the main looper before the checks.
        page.getDialog().findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        // optInt also gives 0 when status is absent.
        assertEquals(0, order.optInt("status"));
    }
}
