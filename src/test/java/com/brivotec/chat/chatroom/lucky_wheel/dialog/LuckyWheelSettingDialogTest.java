/*
 * Checks how the owner opens a lucky wheel from LuckyWheelSettingDialog. The fee and player-count
 * options are read from LuckWheelConfig's remote config strings, which each test writes before
 * showing the dialog. With options present, the test picks a fee from the dialog's popup, submits,
 * and reads the wheel the backend stored under the room id. With an empty price list, the submit
 * is refused with a toast and nothing is stored. setUp seeds the owner, the owner's token and the
 * owner's room, clears all wheels and builds a bare activity.
 */
package com.brivotec.chat.chatroom.lucky_wheel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.chatroom.config.LuckWheelConfig;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import e.u.ui.ClickGuard;

import com.brivotec.chat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room owner opens the lucky wheel with an entry fee and a number of players picked from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelSettingDialogTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("wheel-owner", new JSONObject().put("id", "wheel-owner"));
        Backend.get().user.userByToken.put("token-wheel-owner", "wheel-owner");
        Backend.get().room.rooms.put("wheel-room", new JSONObject().put("id", "wheel-room").put("user_id", "wheel-owner"));
        // Clearing the wheels lets the second test's containsKey check show that its submit
        // created nothing.
        Backend.get().room.wheels.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-wheel-owner";
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void opensTheWheelWithThePickedFee() throws Exception {
        // The options as the app's remote settings store them.
        LuckWheelConfig.getInstance().remoteConfig.putString2("luck_wheel_price_list", "[100,500]");
        LuckWheelConfig.getInstance().remoteConfig.putString2("luck_wheel_member_count_list", "[4,8]");
        LuckyWheelSettingDialog.show(activity, "wheel-room");
        LuckyWheelSettingDialog dialog = (LuckyWheelSettingDialog) ShadowDialog.getLatestDialog();
        // The dialog starts on the first price option, 100.
        assertEquals("100", dialog.priceText.getText().toString());

        dialog.priceText.performClick();
        // Idling lets the popup's option list lay out its rows before the popup and its rows are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.popupWindow.isShowing());
        androidx.recyclerview.widget.RecyclerView options = dialog.popupWindow.getContentView().findViewById(R.id.recycler_view);
        assertEquals("500", ((TextView) options.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // The tap guard is shared by the whole process: an earlier tap must not swallow this one.
        ClickGuard.lastClickTime = 0;
        options.getChildAt(1).performClick();
        // Tapping the second option row copies its text, 500, into the price field.
        assertEquals("500", dialog.priceText.getText().toString());

        dialog.findViewById(R.id.luck_wheel_submit).performClick();
        // Submitting sends a request, and the dialog closes when the request is done. This loop
        // polls up to 500 times, sleeping 10 ms and idling the main looper each time, which is
        // about five seconds. It does not fail if the dialog stays open.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject wheel = Backend.get().room.wheels.get("wheel-room");
        assertEquals(500, wheel.optInt("price"));
        // No player-count option was tapped, so the limit stays at the first entry of "[4,8]",
        // which is 4.
        assertEquals(4, wheel.optInt("limit"));
    }

    @Test
    public void withoutOptionsNothingIsOpened() throws Exception {
        // With an empty price list there is no fee to choose, so the submit below is expected to
        // be turned down.
        LuckWheelConfig.getInstance().remoteConfig.putString2("luck_wheel_price_list", "");
        LuckyWheelSettingDialog.show(activity, "wheel-room");
        LuckyWheelSettingDialog dialog = (LuckyWheelSettingDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.luck_wheel_submit).performClick();

        // The toast's text view comes from the common module's layout, so its id is taken from
        // that module's R class.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals("Choose the entry fee and the number of players", toast.getText().toString());
        // A refused submit keeps the dialog open and stores no wheel for the room.
        assertTrue(dialog.isShowing());
        assertFalse(Backend.get().room.wheels.containsKey("wheel-room"));
    }
}
