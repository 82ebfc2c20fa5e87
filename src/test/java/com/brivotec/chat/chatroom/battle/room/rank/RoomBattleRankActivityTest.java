/*
 * Opens the PK ranking screen by its router path and checks that running battles are ordered by
 * coins. The single test seeds four rooms, gives one of them 500 contributed coins and pairs the
 * rooms in two running battles. It then builds the activity from the intent the router started and
 * polls until the list holds both battles.
 */
package com.brivotec.chat.chatroom.battle.room.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PK ranking screen, opened by its route: the running PKs, the one with the most coins first. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleRankActivityTest {

    @Test
    public void listsTheRunningPksTopFirst() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The router must be initialised before a path can be resolved to the ranking screen.
        ARouter.init(RuntimeEnvironment.getApplication());
        Backend backend = Backend.get();
        backend.user.users.put("771", new JSONObject().put("id", "771"));
        backend.user.userByToken.put("token-771", "771");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-771";
            }
        });
        for (String id : new String[] {"s1", "s2", "s3", "s4"}) {
            // The room's "url" value is what the list shows as its name.
            backend.room.rooms.put("square-" + id, new JSONObject().put("id", "square-" + id).put("url", "Square " + id));
        }
        // Only square-s3 receives coins, so battle q2, where it is the left side, must rank first
        // although it was added second.
        backend.room.contribute("square-s3", "fan", 500);
        backend.roomPlay.roomBattles.clear();
        backend.roomPlay.roomBattles.put("q1", new JSONObject().put("id", "q1").put("status", 1).put("left", "square-s1").put("right", "square-s2"));
        backend.roomPlay.roomBattles.put("q2", new JSONObject().put("id", "q2").put("status", 1).put("left", "square-s3").put("right", "square-s4"));

        ARouter.getInstance().build("/room/pk/rank").navigation(RuntimeEnvironment.getApplication());
        // Navigation only records the started intent, and the activity is built from that intent
        // so it receives whatever the router put in it.
        RoomBattleRankActivity activity = Robolectric.buildActivity(RoomBattleRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each
        // round so the backend's answer reaches the adapter.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        TextView topLeft = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.room_name_left_tv);
        assertEquals("Square s3", topLeft.getText().toString());

        activity.findViewById(R.id.back_iv).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }
}
