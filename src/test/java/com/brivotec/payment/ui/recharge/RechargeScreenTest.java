/*
 * Opens RechargeActivity against a local backend seeded with user 701, a balance of 250 coins, and
 * two plans: one purchasable and one not. It checks the listed packages and what a click on each
 * starts. Requests act as 701 through a token provider that setUp installs and tearDown clears.
 * waitFor pumps the main looper until the list holds enough rows.
 */
package com.brivotec.payment.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.payments.PaymentsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recharge screen: its coin packages and balance come from the wallet's recharge plan. */
@RunWith(RobolectricTestRunner.class)
public class RechargeScreenTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("701", new JSONObject().put("id", "701"));
        Backend.get().user.userByToken.put("token-701", "701");
        // This 250 is the balance the screen must show.
        Backend.get().payment.coins.put("701", 250L);
        Backend.get().payment.plans.clear();
        // The first plan has label 0 and can be bought. The second has label 1, the discount
        // "+8%", and can_purchase false.
        Backend.get().payment.plans.add(new JSONObject().put("id", "coins_1200").put("price", 0.99)
                .put("unit", "USD").put("coin", 1200).put("label", 0).put("can_purchase", true));
        Backend.get().payment.plans.add(new JSONObject().put("id", "coins_6500").put("price", 4.99)
                .put("unit", "USD").put("coin", 6500).put("label", 1).put("discount", "+8%").put("can_purchase", false));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-701";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    static void waitFor(RecyclerView list, int count) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms sleep plus idle, about 5 seconds; a null adapter counts
        // as empty. On timeout it returns without failing, so the assertion that follows reports
        // the shortfall.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsThePlanAndOpensThePaymentsOfAPurchasablePackage() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("250", ((TextView) activity.findViewById(R.id.balance_text)).getText().toString());

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // 1200 coins show with a grouping separator as "1,200"; the price 0.99 shows as "$0.99".
        assertEquals("1,200", ((TextView) first.itemView.findViewById(R.id.coin_num_text)).getText().toString());
        assertEquals("$0.99", ((TextView) first.itemView.findViewById(R.id.real_price_text)).getText().toString());
        RecyclerView.ViewHolder promoted = list.findViewHolderForAdapterPosition(1);
        // The second plan's discount text appears in its label_pro view.
        assertEquals("+8%", ((TextView) promoted.itemView.findViewById(R.id.label_pro)).getText().toString());

        // A package that can't be bought opens nothing; a purchasable one opens its payment methods.
        promoted.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The package that cannot be bought started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Real time passes between the two clicks.
        Thread.sleep(600);
        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PaymentsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen package travels as the parcelable extra "option_item_key", the same key
        // PaymentsScreenTest uses to open PaymentsActivity.
        RechargeOption option = next.getParcelableExtra("option_item_key");
        assertEquals("coins_1200", option.id);
        assertEquals(1200, option.coin);
        // The option carries two sku ids, although the backend plan has the single id coins_1200.
        assertEquals(2, option.skuIds.size());
    }
}
