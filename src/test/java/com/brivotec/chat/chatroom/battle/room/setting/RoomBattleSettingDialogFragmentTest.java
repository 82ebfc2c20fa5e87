/*
 * Shows the PK settings dialog for a room owned by the caller and checks the duration choice and
 * the invitation switch. BattleSettings is a shared singleton, so setUp resets its duration to 20
 * and turns invitations on before every test. colorOf reads a label's text colour to tell which
 * length is highlighted. Turning invitations off is expected to reach the backend only once the
 * dialog is dismissed.
 */
package com.brivotec.chat.chatroom.battle.room.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.chatroom.battle.BattleSettings;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room's PK settings: the battle length chosen, and the owner turning PK invitations off. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleSettingDialogFragmentTest {
    FragmentActivity activity;
    RoomBattleSettingDialogFragment dialog;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("861", new JSONObject().put("id", "861"));
        Backend.get().user.userByToken.put("token-861", "861");
        Backend.get().room.rooms.put("r861", new JSONObject().put("id", "r861").put("user_id", "861"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-861";
            }
        });
        // The singleton keeps values across tests, so they are reset here before the dialog reads
        // them.
        BattleSettings.getInstance().setDuration(20);
        BattleSettings.getInstance().setShowInvite(true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = RoomBattleSettingDialogFragment.Factory.newInstance("r861");
        dialog.show(activity.getSupportFragmentManager(), "pk_setting");
        // Idling the main looper commits the dialog so its view exists for the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    int colorOf(int id) {
        return ((TextView) dialog.getView().findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void choosingALengthKeepsItAndHighlightsOnlyIt() {
        int white = activity.getResources().getColor(R.color.color_ffffff);
        // The preset length of 20 starts out highlighted in white.
        assertEquals(white, colorOf(R.id.time_20m_tv));

        dialog.getView().findViewById(R.id.time_15m_tv).performClick();

        assertEquals(15, BattleSettings.getInstance().getDuration());
        assertEquals(white, colorOf(R.id.time_15m_tv));
        // The previous choice drops back to the grey colour.
        assertEquals(activity.getResources().getColor(R.color.color_cccccc), colorOf(R.id.time_20m_tv));
    }

    @Test
    public void turningInvitationsOffTellsTheRoomWhenTheDialogCloses() throws Exception {
        dialog.getView().findViewById(R.id.show_invite_switch).performClick();
        // The switch changes the shared setting at once, before the dialog closes.
        assertFalse(BattleSettings.getInstance().isShowInvite());

        dialog.dismissAllowingStateLoss();
        JSONObject room = Backend.get().room.rooms.get("r861");
        // Polls for up to about five seconds. The same JSONObject is read each round, so the
        // backend must write room_pk into the stored room object itself.
        for (int i = 0; i < 500 && !room.has("room_pk"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("off", room.optString("room_pk"));
    }
}
