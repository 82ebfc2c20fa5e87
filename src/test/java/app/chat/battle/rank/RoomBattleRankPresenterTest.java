/*
 * Checks that RoomBattleRankPresenter fetches the running room PKs from the in-process Backend and
 * orders them by score. Setup creates four rooms and gives r3 300 and r1 100 in contributions. It
 * stores three battles, two with status 1 and one with status 0. The test attaches a view that
 * records the error and the list, requests the ranking, and polls the main looper until the list
 * arrives.
 */
package app.chat.battle.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import com.brivotec.chat.chatroom.battle.room.rank.RoomBattleRankMVPView;
import com.brivotec.domain.RoomBattleRank;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The PK ranking: the running PKs between rooms, the one with the most coins given first. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleRankPresenterTest {
    /**
     * Written by the view callback; it stays null until the presenter answers, which ends the
     * polling loop.
     */
    List<RoomBattleRank> ranks;
    RequestError error;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend backend = Backend.get();
        for (String id : new String[] {"r1", "r2", "r3", "r4"}) {
            backend.room.rooms.put("rank-" + id, new JSONObject().put("id", "rank-" + id).put("name", "Room " + id));
        }
        backend.room.contribute("rank-r3", "fan", 300);
        backend.room.contribute("rank-r1", "fan", 100);
        // Cleared so that only the three battles put below exist.
        backend.roomPlay.roomBattles.clear();
        backend.roomPlay.roomBattles.put("b1", new JSONObject().put("id", "b1").put("status", 1).put("left", "rank-r1").put("right", "rank-r2"));
        backend.roomPlay.roomBattles.put("b2", new JSONObject().put("id", "b2").put("status", 1).put("left", "rank-r3").put("right", "rank-r4"));
        // b3 has status 0 and is left out of the result, so only b1 and b2 are ranked.
        backend.roomPlay.roomBattles.put("b3", new JSONObject().put("id", "b3").put("status", 0).put("left", "rank-r2").put("right", "rank-r4"));
    }

    @Test
    public void ranksTheRunningPksByTheirScores() throws Exception {
        // A minimal owner backed by its own registry, which the test never moves to another state.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        RoomBattleRankPresenter presenter = new RoomBattleRankPresenter(owner, (RoomBattleRankMVPView) (e, list) -> {
            error = e;
            ranks = list;
        });
        presenter.attachView(RuntimeEnvironment.getApplication(), (e, list) -> {
            error = e;
            ranks = list;
        });
        presenter.fetchRoomBattleRank(10);
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so the
        // presenter's result can be delivered.
        for (int i = 0; i < 500 && ranks == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error);
        assertEquals(2, ranks.size());
        // b2, with r3 against r4, ranks first because r3's 300 beats r1's 100 in b1. The second
        // entry is b1, whose right room is r2.
        assertEquals("rank-r3", ranks.get(0).getLeftRoom().roomId);
        assertEquals(300, ranks.get(0).getLeftRoom().getBattleInfo().getScore());
        assertEquals("rank-r2", ranks.get(1).getRightRoom().roomId);
    }
}
