/*
 * Tests the recharge screen with its coin, crystal and game-coin tabs against the in-process
 * backend. Before each test, user 731 gets three balances, and requests carry that user's token.
 * The chat wallet parser is set to supply the balances the screen shows. The tests cover the coin
 * card guide shown once and kept pending if the user leaves early, opening on the tab that was
 * asked for, and exchanging coins for game coins. They also check that an exchange the balance
 * can't cover reopens the screen on the coin tab, and that the crystal tab links to the store.
 */
package com.brivotec.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.chat.config2.ChatConfig;
import app.chat.json.WalletParser;
import app.core.ui.context.AppContextHolder;
import app.recharge.RechargeCardGuideDialog;
import app.recharge.RechargeLauncher;
import app.request.RequestInterceptor;
import app.store.config.StoreConfig;
import app.ui.ActivityTracker;
import backend.Backend;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import iap.purchase.PurchaseManager;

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

import java.time.Duration;


/** The recharge screen that the gift dialog's recharge button opens: coins, crystals and game coins. */
@RunWith(RobolectricTestRunner.class)
public class ChatRechargeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("731", new JSONObject().put("id", "731"));
        Backend.get().user.userByToken.put("token-731", "731");
        // The three balances (250 coins, 30 crystals, 40 game coins) are the numbers the tests
        // later read back from the screen.
        Backend.get().payment.coins.put("731", 250L);
        Backend.get().payment.crystals.put("731", 30L);
        Backend.get().payment.gameCoins.put("731", 40L);
        // The token returned here resolves to user 731 through the backend's token map, so every
        // request made by the screen acts for that user.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-731";
            }
        });
        // As the start hands it on: the chat wallet's parser reads the three balances.
        PurchaseManager.getInstance().setBalanceProvider(WalletParser::getInstance3);
    }

    /**
     * The interceptor and the backend's plan list are shared across tests, so both are reset here
     * so that nothing one test sets leaks into the next.
     */
    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        Backend.get().payment.plans.clear();
    }

    /** Serves a coin package and a weekly coin card that is worn, and opens the recharge screen on the coin tab. */
    static ActivityController<ChatRechargeActivity> openCoinTabWithAWornCard() throws Exception {
        // The plans are cleared first, so the coin tab lists exactly these two options.
        Backend.get().payment.plans.clear();
        Backend.get().payment.plans.add(new JSONObject().put("id", "coins_100").put("price", 0.99).put("unit", "USD").put("coin", 100));
        // The card is marked as worn, which is the state the guide tests depend on.
        Backend.get().payment.plans.add(new JSONObject().put("id", "card_week").put("price", 1.99).put("unit", "USD").put("coin", 700)
                .put("type", "coin_card").put("tag", "week").put("buy_status", "wearing"));
        // Opening with the coin tab asked for puts the coin fragment, and the card, on screen
        // first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRechargeActivity.class).putExtra("mDefTab", "coin");
        return Robolectric.buildActivity(ChatRechargeActivity.class, intent).setup();
    }

    @Test
    public void theFirstListWithAnActiveCoinCardShowsTheCardGuide() throws Exception {
        openCoinTabWithAWornCard();
        // The test passes once the latest dialog is the card guide and that dialog is showing.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeCardGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeTheCardGuideOpensKeepsTheGuideForTheNextVisit() throws Exception {
        ActivityController<ChatRechargeActivity> screen = openCoinTabWithAWornCard();
        // Waiting for both options means the list has been shown, so any guide has been scheduled
        // before the screen is torn down.
        AppStart.idleUntil(() -> screen.get().coinFragment.optionAdapter.getItemCount() == 2);
        // The user leaves within the second that the guide waits for the scroll.
        screen.pause().stop().destroy();
        // Two seconds is longer than the guide's one-second wait, so any guide still queued would
        // have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The "shown" flag stays false, so the guide is still due on the next visit.
        assertFalse(ChatConfig.getInstance().isCoinTipsShown());
    }

    @Test
    public void opensOnTheAskedTabWithTheWalletAndExchangesCoinsForGameCoins() throws Exception {
        // The gift dialog's recharge button, pressed on the screen on top.
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        // A plain activity is set up to act as the screen on top, so the launcher's start is
        // recorded on it.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        StoreConfig.getInstance().consumePendingRefresh();
        RechargeLauncher.launch("gift_dialog", "game_coin");
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ChatRechargeActivity.class.getName(), intent.getComponent().getClassName());

        ChatRechargeActivity activity = Robolectric.buildActivity(ChatRechargeActivity.class, intent).setup().get();
        // The launch's first argument arrives as the scene channel.
        assertEquals("gift_dialog", activity.mSceneChannel);
        ViewPager pager = activity.findViewById(R.id.recharge_viewpager);
        TextView crystals = activity.findViewById(R.id.crystal_text);
        // Asking for game_coin opens the pager's third page, index 2. The header shows the 30
        // crystals seeded in setUp.
        AppStart.idleUntil(() -> "30".equals(crystals.getText().toString()) && pager.getCurrentItem() == 2);
        assertEquals("30", crystals.getText().toString());
        assertEquals(2, pager.getCurrentItem());
        // The asked-for tab is read as an empty string here, even though the pager sits on the
        // game tab.
        assertEquals("", activity.mDefTab);

        // The game tab: its balance, and the game coins each coin package gives at the server's rate.
        TextView gameCoins = activity.gameFragment.getView().findViewById(R.id.tdv_game_coin_cnt);
        TextView firstPackage = activity.gameFragment.getView().findViewById(R.id.tv_exchange_coin_item1);
        // The first package shows 1000 game coins for its 100 coins, which is a server rate of 10.
        AppStart.idleUntil(() -> "1000".equals(firstPackage.getText().toString()));
        assertEquals("40", gameCoins.getText().toString());
        assertEquals("1000", firstPackage.getText().toString());

        // 100 coins become 1,000 game coins; the wallet is read again.
        activity.gameFragment.getView().findViewById(R.id.btn_exchange_coin_item1).performClick();
        // The game-coin balance is fetched again after the exchange: 40 + 1000 = 1040, displayed
        // with a thousands separator as "1,040".
        AppStart.idleUntil(() -> "1,040".equals(gameCoins.getText().toString()));
        assertEquals("1,040", gameCoins.getText().toString());
        // The backend debited the 100 coins: 250 − 100 = 150.
        assertEquals(150L, Backend.get().payment.balance("731"));
    }

    @Test
    public void anExchangeAboveTheBalanceOpensTheRechargeScreenAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRechargeActivity.class)
                .putExtra("mSceneChannel", "profile").putExtra("mDefTab", "coin");
        ChatRechargeActivity activity = Robolectric.buildActivity(ChatRechargeActivity.class, intent).setup().get();
        // The coin fragment's balance is loaded asynchronously, and the test waits for the seeded
        // 250.
        AppStart.idleUntil(() -> activity.coinFragment.getCoinBalance() == 250);
        ViewPager pager = activity.findViewById(R.id.recharge_viewpager);
        assertEquals(0, pager.getCurrentItem());

        // The game tab takes the coin tab's balance.
        ((TabLayout) activity.findViewById(R.id.recharge_tab)).getTabAt(2).select();
        // Idling after the tab selection lets the pager switch and the game fragment create its
        // view before that view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView firstPackage = activity.gameFragment.getView().findViewById(R.id.tv_exchange_coin_item1);
        AppStart.idleUntil(() -> "1000".equals(firstPackage.getText().toString()));
        assertEquals("Balance: 250", ((TextView) activity.gameFragment.getView().findViewById(R.id.tv_coin_balance)).getText().toString());

        // 10,000 coins is more than the 250 held: nothing is exchanged and recharge opens on the coin tab.
        ActivityTracker.getInstance().setTopActivity(activity);
        StoreConfig.getInstance().consumePendingRefresh();
        activity.gameFragment.getView().findViewById(R.id.btn_exchange_coin_item4).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatRechargeActivity.class.getName(), next.getComponent().getClassName());
        // The new screen is tagged as coming from the game-coin exchange and opens on the coin
        // tab.
        assertEquals("game_coin", next.getStringExtra("mSceneChannel"));
        assertEquals("coin", next.getStringExtra("mDefTab"));
        // The coin balance is unchanged at 250, so no exchange request took effect.
        assertEquals(250L, Backend.get().payment.balance("731"));
    }

    @Test
    public void theCrystalTabShowsTheCrystalsAndOpensTheStoreOnItsFrames() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRechargeActivity.class)
                .putExtra("mSceneChannel", "profile").putExtra("mDefTab", "crystal");
        ChatRechargeActivity activity = Robolectric.buildActivity(ChatRechargeActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.recharge_viewpager);
        TextView crystals = activity.findViewById(R.id.crystal_text);
        // Asking for the crystal tab opens the pager's second page, index 1.
        AppStart.idleUntil(() -> "30".equals(crystals.getText().toString()) && pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.store_container_ll).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        // The store is opened on its frame tab, with "crystal" recorded as where it came from.
        assertEquals("frame", store.getStringExtra("tab"));
        assertEquals("crystal", store.getStringExtra("where"));
    }
}
