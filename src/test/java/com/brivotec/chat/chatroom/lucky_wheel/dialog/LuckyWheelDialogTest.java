/*
 * Checks joining a lucky wheel from LuckyWheelDialog as a player, with the balance decided per
 * test. setUp seeds a user and its token, plus a wheel keyed by the room id "spin-room" with price
 * 50, limit 4 and no players. It then builds and shows the dialog with the same price, maximum and
 * wheel id. Each test sets the balance before tapping join. The backend then either adds the
 * player and takes the fee, or the app shows the recharge dialog.
 */
package com.brivotec.chat.chatroom.lucky_wheel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.chat.room.dialog.InsufficientBalanceDialog;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** A user joins the room's lucky wheel, paying its entry fee, or is sent to recharge when short of coins. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelDialogTest {
    LuckyWheelDialog dialog;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("wheel-player", new JSONObject().put("id", "wheel-player"));
        Backend.get().user.userByToken.put("token-wheel-player", "wheel-player");
        Backend.get().room.wheels.put("spin-room", new JSONObject().put("roulette_id", "wheel-spin-room").put("price", 50)
                .put("limit", 4).put("players", new JSONArray()));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-wheel-player";
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wheel id passed here is the "spin-room" key under which setUp stored the wheel.
        dialog = new LuckyWheelDialog.Builder(activity).setJoinPrice(50).setMaxPlayers(4).setWheelId("spin-room").build();
        dialog.show();
        // The player asked not to be asked again before joining.
        dialog.tipsStore.putBoolean2("is_tips_enable", false);
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void joinsTheWheelAndPaysTheFee() throws Exception {
        Backend.get().payment.coins.put("wheel-player", 60L);
        dialog.findViewById(R.id.iv_wheel_join).performClick();
        // The array is fetched once and then polled, so the wait sees the join only if the backend
        // adds to that same array.
        JSONArray players = Backend.get().room.wheels.get("spin-room").getJSONArray("players");
        AppStart.idleUntil(() -> players.length() == 1);
        assertEquals("wheel-player", players.getString(0));
        // The fee is taken from the balance: 60 minus the price of 50 leaves 10.
        assertEquals(10L, Backend.get().payment.balance("wheel-player"));
    }

    @Test
    public void tooFewCoinsOfferARecharge() throws Exception {
        // 20 coins are below the price of 50, so the tap should end in the recharge dialog instead
        // of a join.
        Backend.get().payment.coins.put("wheel-player", 20L);
        dialog.findViewById(R.id.iv_wheel_join).performClick();
        // The recharge dialog appears only after the join attempt is handled, so the test waits
        // for it before asserting.
        AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InsufficientBalanceDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InsufficientBalanceDialog);
        // The refused join leaves the wheel's players empty.
        assertEquals(0, Backend.get().room.wheels.get("spin-room").getJSONArray("players").length());
    }
}
