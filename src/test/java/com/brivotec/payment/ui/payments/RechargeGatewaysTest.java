/*
 * Goes from MainActivity's me tab to the recharge screen, picks its only coin package, and opens
 * that package's payment methods. Three web gateways are then tried in turn against the local
 * backend. For each one, the test waits until the backend holds an order with the next id and a
 * fragment tagged "web_payment" is shown, then fetches the page that fragment loaded. It then
 * fetches the page's return URL and tells the web view's client that this page finished loading.
 * The app reads the order and shows "Payment Failed", and the fragment is removed before the next
 * gateway is tried.
 */
package com.brivotec.payment.ui.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.nav.MainTabController;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.iap.ui.WebPaymentFragment;
import com.brivotec.recharge.ChatRechargeActivity;
import com.brivotec.recharge.payment.ChatPaymentsActivity;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payment.cashfree.ContactInfoDialog;

/** From the me tab's recharge: each web gateway opens its page for an order of the chosen package; its return fails the unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class RechargeGatewaysTest {

    /**
     * Plain HTTP GET; the body is read whole as UTF-8. Used for the backend's gateway pages.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Text of the latest toast's toast_tv view, or null if no toast was shown.
     */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void eachGatewayOpensItsPageAndItsReturnFailsTheUnpaidOrder() throws Exception {
        Backend.start();
        Backend backend = Backend.get();
        backend.user.users.put("300601", new JSONObject().put("id", "300601").put("name", "Payer"));
        backend.user.userByToken.put("token-300601", "300601");
        // The session user has the same token that the backend maps to 300601, so the app's
        // requests act as this user.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300601").put("name", "Payer")
                .put("token", "token-300601").put("account_type", "sms"));
        backend.payment.orders.clear();
        backend.payment.plans.clear();
        backend.payment.plans.add(new JSONObject().put("id", "coins_1200").put("price", 0.99)
                .put("unit", "USD").put("coin", 1200).put("label", 0).put("can_purchase", true));
        backend.payment.gateways.clear();
        // A record stored under the user id plus "/prepare", holding id 1 and 6500 coins.
        backend.payment.records.put("300601/prepare", Collections.singletonList(new JSONObject().put("id", 1).put("coin", 6500)));
        String[] gateways = {"dk", "ps", "web"};
        for (String gateway : gateways) {
            // All three gateways share payment "card" and discount 1; only the gateway name and
            // the title differ.
            backend.payment.gateways.add(new JSONObject().put("gateway", gateway).put("payment", "card")
                    .put("title", "Pay " + gateway).put("discount", 1));
        }

        // The me tab's recharge row, the first coin package, its payment methods.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabController tabs = home.feedController;
        tabs.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.meFragment.getView().findViewById(R.id.recharge_layout).performClick();
        // The me tab starts ChatRechargeActivity through the application, so its intent is read
        // from the application's shadow and the activity is built by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatRechargeActivity recharge = Robolectric.buildActivity(ChatRechargeActivity.class, next).setup().get();
        RecyclerView packages = recharge.coinFragment.getView().findViewById(R.id.recycler_view);
        AppStart.idleUntil(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1);
        // An order prepared for the user to pay is offered.
        AppStart.idleUntil(() -> recharge.coinFragment.getView().findViewById(R.id.btn_buy_coins).getVisibility() == View.VISIBLE);
        Thread.sleep(600);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatPaymentsActivity payments = Robolectric.buildActivity(ChatPaymentsActivity.class,
                shadowOf(recharge).getNextStartedActivity()).setup().get();
        RecyclerView methods = payments.findViewById(R.id.recycler_view);
        // One method row for each of the three gateways.
        AppStart.idleUntil(() -> methods.getAdapter().getItemCount() == 3);

        for (int i = 0; i < gateways.length; i++) {
            // Orders are numbered from 1 in the order they are created, so the i-th gateway's
            // order has id i + 1: dk 1, ps 2, web 3.
            long id = i + 1;
            methods.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 0) {
                // Doky first asks for the payer's contact.
                AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ContactInfoDialog);
                ContactInfoDialog contact = (ContactInfoDialog) ShadowDialog.getLatestDialog();
                contact.nameEdit.setText("Payer");
                contact.phoneEdit.setText("9876543210");
                contact.emailEdit.setText("payer@mail.example");
                contact.submitButton.performClick();
            }
            // Waits for both the backend order and the shown page fragment, since each can arrive
            // on its own.
            AppStart.idleUntil(() -> backend.payment.orders.containsKey(id)
                    && payments.getSupportFragmentManager().findFragmentByTag("web_payment") != null);
            JSONObject order = backend.payment.orders.get(id);
            assertEquals(gateways[i], order.getString("gateway"));
            assertEquals("coins_1200", order.getString("sku_id"));
            WebPaymentFragment page = (WebPaymentFragment) payments.getSupportFragmentManager().findFragmentByTag("web_payment");
            String url = shadowOf(page.webView).getLastLoadedUrl();
            // The page names the order id, the coin count and the price, for example "Order 1:
            // 1200 coins for 0.99 USD".
            assertTrue(fetch(url).contains("Order " + id + ": 1200 coins for 0.99 USD"));

            // The gateway's page sends the browser back; the app then reads the order, which the gateway left unpaid.
            String back = url + "return/";
            fetch(back);
            // The shadow web view loads nothing itself, so the test reports the finished return
            // page to the client by hand.
            shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, back);
            // Resetting keeps a toast from an earlier gateway from satisfying the wait.
            ShadowToast.reset();
            AppStart.idleUntil(() -> {
                // Each check moves the looper on 200 ms, so delayed posts get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return "Payment Failed".equals(toast());
            });
            // The order was read before the return, so the backend updated this same object to
            // status_origin 3.
            assertEquals(3, order.getInt("status_origin"));
            // The page fragment is gone, so the next gateway's wait for the tag only passes on a
            // newly shown fragment.
            assertEquals(null, payments.getSupportFragmentManager().findFragmentByTag("web_payment"));
        }
    }
}
