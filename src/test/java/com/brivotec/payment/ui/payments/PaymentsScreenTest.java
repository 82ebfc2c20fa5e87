/*
 * Opens PaymentsActivity for one coin package against a local backend and buys through the single
 * Google Play method it lists. setUp seeds user 711 with 5 coins and the token "token-711", adds
 * one gateway "gp", and registers a Play purchase channel under "gp". tearDown removes the token
 * provider and the registered channels, so later tests start without them. The test checks that
 * the click ends in a toast and an order with status 0, and that the balance stays at 5.
 */
package com.brivotec.payment.ui.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.GooglePlayPurchaseManager;
import app.billing.records.SharedPrefsRecordStore;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;

import iap.purchase.PurchaseManager;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The payment methods of a package; buying through Play Billing, which takes no payment here. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsScreenTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("711", new JSONObject().put("id", "711"));
        // The backend maps request tokens to users, and the provider below sends "token-711", so
        // requests act as user 711.
        Backend.get().user.userByToken.put("token-711", "711");
        Backend.get().payment.coins.put("711", 5L);
        // Orders and gateways stay in the backend between tests, so they are cleared here.
        Backend.get().payment.orders.clear();
        Backend.get().payment.gateways.clear();
        // The "gateway" value "gp" matches the channel name passed to addChannel below.
        Backend.get().payment.gateways.add(new JSONObject().put("gateway", "gp").put("payment", "gpiap")
                .put("title", "Google Play").put("discount", 1));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-711";
            }
        });
        // The Play channel, as the app's start registers it.
        String key = Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        // A new RSA key pair is made on each run; only its public half is given to the Play
        // manager, Base64-encoded on one line with NO_WRAP.
        PurchaseManager.getInstance().addChannel("gp", new GooglePlayPurchaseManager(key, new SharedPrefsRecordStore()));
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        // The channel map belongs to the PurchaseManager singleton and would otherwise carry over
        // to later tests.
        PurchaseManager.getInstance().channels.clear();
    }

    @Test
    public void aPlayPurchaseIsReportedUnpaid() throws Exception {
        RechargeOption option = new RechargeOption("coins_1200", 0.99f, "USD");
        option.coin = 1200;
        option.skuIds = new ArrayList<>(Arrays.asList("coins_1200"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentsActivity.class).putExtra("option_item_key", option);
        PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls up to 500 times with a 10 ms sleep and an idle each time, about 5 seconds, until
        // the methods list has rows.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The price 0.99 with unit "USD" shows as "$0.99 USD".
        assertEquals("$0.99 USD", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());
        RecyclerView.ViewHolder method = list.findViewHolderForAdapterPosition(0);
        assertEquals("Google Play", ((TextView) method.itemView.findViewById(R.id.payment_title_text)).getText().toString());

        method.itemView.performClick();
        // Same polling, this time until any toast appears after the click.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        JSONObject order = Backend.get().payment.orders.values().iterator().next();
        assertEquals("coins_1200", order.getString("sku_id"));
        // Status 0 and an unchanged balance of 5 show that the order was created but no coins were
        // added.
        assertEquals(0, order.getInt("status"));
        assertEquals(5L, Backend.get().payment.balance("711"));
    }
}
