/*
 * Exercises the room ranking presenter against the in-process backend. The test seeds two named
 * users, attaches the presenter to a recording view, and records contributions to two rooms. It
 * then requests a page of the week's ranking and the room's total. Both answers arrive on the main
 * thread as view callbacks, and a shared latch counts them. The assertions check the page's order,
 * size, names, coins and ranks, and the total.
 */
package com.brivotec.rank.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.ui.context.AppContextHolder;
import app.talrilix.bean.TalriLixResponse;
import backend.Backend;
import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

/** The room ranking screen's presenter, through the rank repository and the REST client, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TalriLixListPresenterTest {
    /**
     * Records whatever the presenter reports. Each of its four callbacks counts the latch down
     * once, so the wait ends after the two requests have each answered, whether they succeeded or
     * failed.
     */
    static class View implements TalriLixListPresenter.RankListView {
        final CountDownLatch done = new CountDownLatch(2);
        TalriLixResponse rank;
        /**
         * Starts at −1 so that a total that was never delivered is not mistaken for a real total
         * of zero.
         */
        long coins = -1;
        Throwable failure;

        @Override public void onFetchRankListSuccess(TalriLixResponse response, boolean isRefresh) {
            rank = response;
            done.countDown();
        }

        @Override public void onFetchRankListFailure(Throwable throwable, boolean isRefresh) {
            failure = throwable;
            done.countDown();
        }

        @Override public void onFetchRoomContributedCoins(long totalCoins, boolean isRefresh) {
            coins = totalCoins;
            done.countDown();
        }

        @Override public void onFetchRoomContributedFailure(Throwable throwable, boolean isRefresh) {
            failure = throwable;
            done.countDown();
        }
    }

    TalriLixListPresenter presenter;
    View view = new View();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // What AppContext.init hands in when the application starts.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Users 501 and 502 are given names, so the leaderboard entries can be checked for names
        // filled in from the user store. User 503 is left without one.
        Backend.get().user.users.put("501", new JSONObject().put("id", "501").put("name", "Amal"));
        Backend.get().user.users.put("502", new JSONObject().put("id", "502").put("name", "Badr"));
        presenter = new TalriLixListPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), view);
    }

    @Test
    public void showsTheRoomsRankingPageAndItsTotal() throws Exception {
        // Room 7 sums to 501 → 300 + 100 = 400, 502 → 500 and 503 → 50. Room 8's 9000 must not
        // count toward room 7.
        Backend.get().room.contribute("room-7", "501", 300);
        Backend.get().room.contribute("room-7", "502", 500);
        Backend.get().room.contribute("room-7", "501", 100);
        Backend.get().room.contribute("room-7", "503", 50);
        Backend.get().room.contribute("room-8", "503", 9000);

        // Page 1 with a size of 2 returns only the top two, 502 (500) then 501 (400), so 503 is
        // cut from the page.
        presenter.fetchRankList("room-7", "week", 1, 2, true);
        presenter.fetchRoomContributed("room-7", "week", true);
        // Retrofit hands the callbacks to the main thread, as on a device.
        AppStart.idleUntil(() -> view.done.getCount() == 0);

        assertNull(view.failure);
        assertEquals(2, view.rank.getLeaderboard().size());
        assertEquals("502", view.rank.getLeaderboard().get(0).getUserId());
        assertEquals("Badr", view.rank.getLeaderboard().get(0).getName());
        assertEquals(500, view.rank.getLeaderboard().get(0).getCoin());
        assertEquals(400, view.rank.getLeaderboard().get(1).getCoin());
        // The second entry's ranking is its position on the list, counted from 1.
        assertEquals(2, view.rank.getLeaderboard().get(1).getRanking());
        // The total covers every contributor of room 7, including 503 off the page: 400 + 500 + 50
        // = 950. Room 8 is excluded.
        assertEquals(950, view.coins);
    }
}
