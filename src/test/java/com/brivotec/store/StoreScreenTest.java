/*
 * Robolectric tests of the store against the in-process Backend. setUp starts the backend and
 * gives user 801 a token. It replaces the goods on sale with a mount that has one seven-day coin
 * plan and a frame, clears every user's tools, and makes the request interceptor send token-801.
 * The first two tests launch the store the way the app does, then build each started screen
 * through listOf. listOf records the screen's controller for tearDown and waits until the first
 * shown RecyclerView holds the expected number of items. The third test drives
 * GoodsPurchasePresenter directly, checking the coin balance after a purchase and after one the
 * coins can't cover.
 */
package com.brivotec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import app.store.ActivateGoodsDialog;
import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.purchase.GoodsPurchaseDialog;
import app.store.purchase.GoodsPurchasePresenter;
import backend.Backend;

import com.share.max.app.AppStart;

import com.brivotec.store.domain.Goods;
import com.brivotec.store.purchase.GoodsPurchaseView;

import goods.plan.GoodsPlan;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The store: goods on sale listed by type, buying a plan with coins, using what was bought. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("801", new JSONObject().put("id", "801"));
        Backend.get().user.userByToken.put("token-801", "801");
        // Both lists are cleared first because the backend keeps them across tests, so each test
        // starts with exactly these goods and no tools.
        Backend.get().gift.goods.clear();
        Backend.get().gift.tools.clear();
        // Plan 3107, price 300, seven days, in coins, is the plan the third test buys: 500 coins
        // less 300 leaves 200, and 200 can't cover a second purchase.
        Backend.get().gift.goods.add(new JSONObject().put("id", 31).put("type", "mount").put("price", 300)
                .put("image", "").put("name", "Rocket")
                .put("goods_detail", new JSONArray().put(new JSONObject().put("id", 3107).put("price", 300).put("duration", 7)
                        .put("currency", "coin"))));
        Backend.get().gift.goods.add(new JSONObject().put("id", 32).put("type", "frame").put("price", 90).put("name", "Ring"));
        // getToken returns token-801, which userByToken maps to user 801, so requests made through
        // the interceptor act for that user.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-801";
            }
        });
    }

    /** The screens a test opens, closed after it, so that their lists take no later test's store events. */
    final List<ActivityController<StoreActivity>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        // The provider is reset so that later tests do not send this test's token.
        RequestInterceptor.getInstance().setProvider(null);
        for (ActivityController<StoreActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView that is shown, meaning
     * it and every ancestor are visible. A hidden RecyclerView is skipped but its children are
     * still searched, and the method returns null when no list is found.
     */
    static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheEntrancesOnSale() throws Exception {
        // The store opens as the app opens it, through its launcher.
        StoreManager.getInstance().getProvider().launchStore(RuntimeEnvironment.getApplication(), ToolCategory.STORE, false, "me");
        // A launch from the application context is recorded by the shadow application, and listOf
        // then builds a real screen from that intent.
        RecyclerView list = listOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        // The one item shown carries the mount's price of 300.
        assertEquals("300", ((TextView) item.findViewById(R.id.store_price_tv)).getText().toString());
    }

    /** The store's list of a screen that the app has just started, once it holds items. */
    RecyclerView listOf(Intent intent, int items) throws Exception {
        // setup() takes the screen through create, start and resume; its controller is kept so
        // that tearDown can destroy it.
        ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        screens.add(screen);
        StoreActivity activity = screen.get();
        RecyclerView[] list = new RecyclerView[1];
        // The search reruns on each check because the list may appear or fill only later; the
        // assignment inside the condition keeps the last list found for the return.
        AppStart.runUntil(() -> (list[0] = firstList(activity.getWindow().getDecorView())) != null
                && list[0].getAdapter().getItemCount() == items);
        return list[0];
    }

    @Test
    public void aBoughtItemIsUsedAndListedInUseAndAnExpiredOneOnlyUnderExpired() throws Exception {
        Backend.get().payment.coins.put("801", 500L);
        // A rocket bought long ago, whose time is over.
        Backend.get().gift.tools.put("801", new ArrayList<>(Collections.singletonList(new JSONObject().put("id", 30)
                .put("type", "mount").put("name", "Old rocket").put("warehouse_info", new JSONObject().put("warehouse_id", 1)
                        .put("duration", 3).put("is_active", true).put("expire_time", System.currentTimeMillis() / 1000 - 60)))));
        StoreManager.getInstance().getProvider().launchStore(RuntimeEnvironment.getApplication(), ToolCategory.STORE, false, "me");
        RecyclerView store = listOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1);
        // The list's context is the store screen, whose next started activity is read after
        // activation.
        Activity storeScreen = (Activity) store.getContext();

        // Buy the rocket's week plan, and use it at once.
        store.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.store_layout_purchase).performClick();
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof GoodsPurchaseDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.store_btn_purchase_ok).performClick();
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ActivateGoodsDialog);
        // 500 - 300 = 200 coins, taken at purchase before the item is activated.
        assertEquals(200L, Backend.get().payment.balance("801"));
        ShadowDialog.getLatestDialog().findViewById(R.id.store_btn_activate_yes).performClick();
        // The new tool sits at index 1, after the expired one at index 0; the test waits until the
        // backend marks it as worn.
        AppStart.runUntil(() -> Backend.get().gift.tools.get("801").get(1).optJSONObject("warehouse_info").optBoolean("is_wear"));

        // My tools, opened on the rocket's type: the rocket is in use, the old one isn't there.
        RecyclerView mine = listOf(shadowOf(storeScreen).getNextStartedActivity(), 1);
        View row = mine.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.store_in_use),
                ((TextView) row.findViewById(R.id.store_btn_purchase)).getText().toString());
        // The expired tools, from my tools' corner icon, hold only the old one.
        Activity myTools = (Activity) mine.getContext();
        myTools.findViewById(R.id.store_iv_right).performClick();
        RecyclerView expired = listOf(shadowOf(myTools).getNextStartedActivity(), 1);
        // Id 30 is the expired rocket; the adapter's item is cast to Goods to read it.
        assertEquals(30, ((Goods) ((app.ui.adapter2.ItemAdapter<?, ?>) expired.getAdapter()).getItem(0)).id);
    }

    @Test
    public void buyingAPlanTakesItsPriceFromTheCoins() throws Exception {
        Backend.get().payment.coins.put("801", 500L);
        // Index 0 records that the callback ran, and index 1 records whether the purchase
        // succeeded.
        boolean[] done = new boolean[2];
        GoodsPurchasePresenter presenter = new GoodsPurchasePresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), new GoodsPurchaseView() {
            @Override
            public void onPurchased(boolean success, Goods goods, RequestError error) {
                done[0] = true;
                done[1] = success;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void dimissLoading() {
            }
        });
        // Goods 31 with plan 3107 matches the mount and plan that setUp put on sale.
        Goods rocket = new Goods(31);
        rocket.goodsType = "mount";
        GoodsPlan week = new GoodsPlan();
        week.planId = 3107;
        week.days = 7;
        presenter.purchase(rocket, week, "");
        // Up to 500 rounds of a 10 ms sleep, about five seconds, each draining the main looper so
        // that the callback posted there can run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[1]);
        assertEquals(200L, Backend.get().payment.balance("801"));
        // One tool, because setUp cleared user 801's tools before this test.
        assertEquals(1, Backend.get().gift.tools.get("801").size());

        // Without coins enough for a second one, the purchase fails and the coins stay.
        done[0] = false;
        presenter.purchase(rocket, week, "");
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 200 coins are fewer than the 300 price, so the callback reports failure and the balance
        // stays at 200.
        assertEquals(false, done[1]);
        assertEquals(200L, Backend.get().payment.balance("801"));
    }
}
