/*
 * Shows the invitee list dialog for room-pb, whose owner the interceptor's token identifies, and
 * answers its two pending invitations. setUp builds three rooms with owners and tokens, plus two
 * waiting battles that both name room-pb as the right side. The test refuses one invitation and
 * waits for its row to go. It then agrees to the other and waits for the dialog to close, reading
 * each battle's status from the backend.
 */
package com.brivotec.chat.chatroom.battle.room.invitee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A room's owner answers the PK invitations of other rooms: a refused one leaves the list, an agreed one starts. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleInviteeListDialogFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend backend = Backend.get();
        // Each short id gives a user owner-<id>, a token token-<id> and a room room-<id> named
        // with the id in capitals, for example "Room PB" for pb.
        for (String id : new String[] {"pa", "pb", "pc"}) {
            backend.user.users.put("owner-" + id, new JSONObject().put("id", "owner-" + id));
            backend.user.userByToken.put("token-" + id, "owner-" + id);
            backend.room.rooms.put("room-" + id, new JSONObject().put("id", "room-" + id).put("user_id", "owner-" + id)
                    .put("name", "Room " + id.toUpperCase()));
        }
        backend.roomPlay.roomBattles.clear();
        // Status 0 marks a battle as still waiting, and both battles put room-pb on the right, so
        // both appear to its owner.
        backend.roomPlay.roomBattles.put("pk-a", new JSONObject().put("id", "pk-a").put("status", 0).put("left", "room-pa").put("right", "room-pb"));
        backend.roomPlay.roomBattles.put("pk-c", new JSONObject().put("id", "pk-c").put("status", 0).put("left", "room-pc").put("right", "room-pb"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                // The caller owns room-pb, so it is the invited side of both battles.
                return "token-pb";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void refusesOneInvitationAndAgreesToTheOther() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoomBattleInviteeListDialogFragment dialog = RoomBattleInviteeListDialogFragment.Companion.newInstance("room-pb");
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.binding.recyclerView;
        // Invitations load from the backend, so the wait is for two rows rather than a fixed
        // delay.
        AppStart.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Room PC", ((TextView) list.getChildAt(1).findViewById(R.id.tv_room_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.refuse_button).performClick();
        AppStart.idleUntil(() -> list.getChildCount() == 1);
        // Refusing sets pk-c's status to -1 and drops its row.
        assertEquals(-1, Backend.get().roomPlay.roomBattles.get("pk-c").optInt("status"));

        // With pk-c gone, the only row left is pk-a's.
        list.getChildAt(0).findViewById(R.id.agree_button).performClick();
        AppStart.idleUntil(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        assertEquals(1, Backend.get().roomPlay.roomBattles.get("pk-a").optInt("status"));
    }
}
