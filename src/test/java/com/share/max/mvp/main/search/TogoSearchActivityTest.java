/*
 * Signs in as 300701 against seeded rooms and users, then opens the explore screen from the party
 * tab's search icon. Each hop turns the intent that SmsLoginFlowTest.started returns into a real
 * activity with Robolectric.buildActivity. The lists load after the click returns, so
 * SmsLoginFlowTest.waitFor polls their adapters. The keyword "karaoke" is chosen to match exactly
 * one room name and one user name.
 */
package com.share.max.mvp.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivotec.chat.list.main.ChatListFragment;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.chat.RoomRankingActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.explore.MainExploreFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.userconfig.UserSession;
import backend.Backend;

/**
 * The explore screen, opened from the party tab's search icon: its ranking tiles open their pages, and its search
 * bar's keyword finds the rooms on the first tab and the users on the second.
 */
@RunWith(RobolectricTestRunner.class)
public class TogoSearchActivityTest {
    @Test
    public void fromThePartyTabAKeywordFindsTheRoomsAndOnTheUserTabTheUsers() throws Exception {
        Backend.start();
        // Two rooms owned by different users; only r71's name contains "karaoke".
        Backend.get().room.rooms.put("r71", new JSONObject().put("id", "r71").put("user_id", "71").put("name", "Karaoke night"));
        Backend.get().room.rooms.put("r72", new JSONObject().put("id", "r72").put("user_id", "72").put("name", "Quiet talk"));
        // "Karaoke fan" is the only user whose name holds the keyword, since "Explorer" does not.
        // The keyword is lower case, so the search is expected to ignore case.
        Backend.get().user.users.put("71", new JSONObject().put("id", "71").put("name", "Karaoke fan"));
        Backend.get().user.users.put("300701", new JSONObject().put("id", "300701").put("name", "Explorer"));
        Backend.get().user.userByToken.put("token-300701", "300701");
        // Saved before MainActivity is built, so the home opens signed in.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300701").put("name", "Explorer").put("token", "token-300701"));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        home.get().feedController.partyFragment.getView().findViewById(R.id.chat_ic_search).performClick();
        // started() returns the intent the home started, and the explore screen is built from it.
        MainSearchActivity explore = Robolectric.buildActivity(MainSearchActivity.class,
                SmsLoginFlowTest.started(home.get(), MainSearchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Its list shows the newest rooms first.
        ChatListFragment rooms = ((MainExploreFragment) explore.getSupportFragmentManager().findFragmentById(R.id.content)).chatListFragment;
        // At least two rooms are awaited, then r72 is expected before r71.
        SmsLoginFlowTest.waitFor(() -> rooms.adapter2 != null && rooms.adapter2.getItemCount() >= 2);
        assertEquals("r72 r71", rooms.adapter2.getItem(0).roomId + " " + rooms.adapter2.getItem(1).roomId);
        explore.findViewById(R.id.view_room_ranking).performClick();
        // Only that the ranking screen was started is checked; no screen is built from it.
        SmsLoginFlowTest.started(explore, RoomRankingActivity.class);
        explore.findViewById(R.id.view_cp).performClick();
        // The CP tile and the family tile both open the in-app browser; they differ only in the
        // path inside the url extra.
        assertTrue(SmsLoginFlowTest.started(explore, TGBrowserActivity.class).getStringExtra("url").contains("/top_cp/"));
        explore.findViewById(R.id.view_room_family).performClick();
        assertTrue(SmsLoginFlowTest.started(explore, TGBrowserActivity.class).getStringExtra("url").contains("/family_rank/"));

        explore.findViewById(R.id.search_layout).performClick();
        TogoSearchActivity activity = Robolectric.buildActivity(TogoSearchActivity.class,
                SmsLoginFlowTest.started(explore, TogoSearchActivity.class)).setup().get();
        // The search button is expected to be disabled while the keyword is empty.
        assertEquals(false, activity.btnSearch.isEnabled());
        activity.editKeyword.setText("karaoke");
        activity.btnSearch.performClick();
        // Of "Karaoke night" and "Quiet talk", only r71 matches.
        SmsLoginFlowTest.waitFor(() -> activity.roomFragment.adapter.getItemCount() == 1);
        assertEquals("r71", activity.roomFragment.adapter.getItem(0).roomId);

        activity.tabLayout.getTabAt(1).select();
        // Tab 1 is the user results: one of the two seeded users matches.
        SmsLoginFlowTest.waitFor(() -> activity.userFragment.adapter.getItemCount() == 1);
        // The home is destroyed before sign-out, as in the other tests here.
        home.pause().stop().destroy();
        AppStart.signOut();
    }
}
