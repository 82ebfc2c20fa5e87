/*
 * Checks that GiftManager's balance load leaves StoreManager holding the same coin count. The
 * Backend gets user 702 with token "token-702" and 40 coins. RequestInterceptor's provider returns
 * that token, so requests are made as that user. After loadBalance the test polls until the gift
 * manager reports 40, then asserts both counts.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.gift.dialog.GiftManager;
import app.request.RequestInterceptor;
import app.store.StoreManager;
import backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the start hands the purchase module: the wallet's balance read with the app's wallet parser. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @After
    public void tearDown() {
        // The provider is set on a shared singleton, so resetting it stops this token from
        // reaching later tests.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void theGiftDialogsBalanceReadFillsTheStoresBalance() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("702", new JSONObject().put("id", "702"));
        Backend.get().user.userByToken.put("token-702", "702");
        Backend.get().payment.coins.put("702", 40L);
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-702";
            }
        });

        GiftManager.getInstance().loadBalance();
        // Up to 1000 rounds of a 10 ms sleep and a looper idle, about ten seconds, ending as soon
        // as 40 is seen.
        for (int i = 0; i < 1000 && GiftManager.getInstance().getCoins() != 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(40, GiftManager.getInstance().getCoins());
        assertEquals(40, StoreManager.getInstance().getDataSource().coin);
    }
}
