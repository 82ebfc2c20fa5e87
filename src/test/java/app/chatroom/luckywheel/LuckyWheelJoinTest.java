package app.chatroom.luckywheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.chatroom.config.LuckWheelConfig;
import app.chatroom.luckywheel.dialog.LuckyJoinGameDialog;
import app.chatroom.luckywheel.dialog.LuckyWinnerDialog;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.lucky_wheel.dialog.LuckyWheelDialog;
import com.brivotec.chat.chatroom.lucky_wheel.dialog.LuckyWheelSettingDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.RoomPlayStart;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Joining the room's lucky wheel: the fee and the configured winner's share, and the answers to refusals. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelJoinTest {
    final RoomPlayStart start = new RoomPlayStart();

    @After
    public void tearDown() {
        start.close();
        // The remote config stand-in keeps its values for the whole run: the options set here go and
        // the defaults come back (the share set here among them).
        FirebaseRemoteConfig.getInstance().values.remove("luck_wheel_price_list");
        FirebaseRemoteConfig.getInstance().values.remove("luck_wheel_member_count_list");
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.default_remote_config);
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void confirmsTheFeeAndTellsWhyAJoinFails() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.values.put("luck_wheel_winner_bonus_percentage", "80");
        LuckWheelConfig.getInstance().onConfigChanged(config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<Boolean> confirmed = new ArrayList<>();
        LuckyJoinGameDialog.show(activity, 50, (view, notRemind) -> confirmed.add(notRemind));
        LuckyJoinGameDialog dialog = (LuckyJoinGameDialog) ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("50") && content.contains("80%"));
        dialog.findViewById(R.id.lucky_wheel_not_remind_container).performClick();
        dialog.findViewById(R.id.yes_btn).performClick();
        assertEquals(1, confirmed.size());
        assertEquals(false, confirmed.get(0));

        LuckyWheelToast.showError(activity, new RequestError(83005, "full"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.lucky_wheel_member_limit), toastText());
        LuckyWheelToast.showError(activity, new RequestError(99999, "?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_network), toastText());
    }

    /** From the room: the owner opens a wheel of three and joins it with two others; it turns a round a player out, to its winner. */
    @Test
    public void aWheelOfThreeTurnsRoundByRoundToItsWinner() throws Exception {
        Backend.start();
        List<String> names = Arrays.asList("Owner", "Mia", "Sam");
        long[] coins = {100, 30, 45};
        for (int i = 0; i < 3; i++) {
            RoomPlayStart.user("38000" + (i + 1), names.get(i));
            Backend.get().payment.coins.put("38000" + (i + 1), coins[i]);
        }
        Backend.get().room.rooms.put("200990", new JSONObject().put("id", "200990").put("display_id", "200990").put("user_id", "380001")
                .put("url", "").put("name", "Wheel room").put("type", "talk").put("roulette_available", true));
        // The wheel's options as the remote config gives them.
        FirebaseRemoteConfig.getInstance().values.put("luck_wheel_price_list", "[20,50]");
        FirebaseRemoteConfig.getInstance().values.put("luck_wheel_member_count_list", "[3,5]");
        start.home("380001");
        ChatRoomActivity room = start.enterMyRoom();

        // The owner opens a wheel of three for 20 coins and joins it, told the winner's share; two others join.
        RoomPlayStart.tapMenu(room, R.string.lucky_wheel);
        RoomPlayStart.shown(LuckyWheelSettingDialog.class).findViewById(R.id.luck_wheel_submit).performClick();
        RoomPlayStart.until(() -> room.findViewById(R.id.iv_lucky_wheel).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.iv_lucky_wheel).performClick();
        LuckyWheelDialog wheel = RoomPlayStart.shown(LuckyWheelDialog.class);
        wheel.findViewById(R.id.iv_wheel_join).performClick();
        LuckyJoinGameDialog confirm = RoomPlayStart.shown(LuckyJoinGameDialog.class);
        String content = ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("20") && content.contains("90%"));
        confirm.findViewById(R.id.yes_btn).performClick();
        JSONArray players = Backend.get().room.wheels.get("200990").getJSONArray("players");
        RoomPlayStart.until(() -> players.length() == 1);
        for (String user : new String[] {"380002", "380003"}) {
            RoomPlayStart.as(user, "POST", "v1/chatroom/200990/join/", new JSONObject());
            RoomPlayStart.as(user, "POST", "v1/chatroom/200990/roulette/join/", new JSONObject());
        }

        // The first round: the wheel turns and shows the player out, whom the backend took out.
        RoomPlayStart.until(() -> wheel.userOutView != null && wheel.userOutView.getVisibility() == View.VISIBLE);
        String out = wheel.userNameView.getText().toString();
        assertTrue(out, names.contains(out));
        assertFalse(players.toString().contains("38000" + (names.indexOf(out) + 1)));
        assertEquals(2, wheel.users.size());

        // The second round, 5 s on: the last one left wins 90 % of the 60 coins, as the backend paid.
        RoomPlayStart.until(() -> !Backend.get().room.wheels.containsKey("200990"));
        LuckyWinnerDialog winner = RoomPlayStart.shown(LuckyWinnerDialog.class);
        String name = ((TextView) winner.findViewById(R.id.tv_user_name)).getText().toString();
        assertTrue(name, names.contains(name) && !name.equals(out));
        assertEquals(coins[names.indexOf(name)] - 20 + 54, Backend.get().payment.balance("38000" + (names.indexOf(name) + 1)));
        assertEquals("54", ((TextView) winner.findViewById(R.id.tv_bonus)).getText().toString());
        // The wheel over, the owner's menu offers the next one.
        RoomPlayStart.until(() -> room.findViewById(R.id.iv_lucky_wheel).getVisibility() != View.VISIBLE);
        RoomPlayStart.tapMenu(room, R.string.lucky_wheel);
    }
}
