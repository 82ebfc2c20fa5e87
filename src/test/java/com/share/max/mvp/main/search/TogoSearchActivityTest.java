package com.share.max.mvp.main.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

/** The search screen, opened from the explore screen's search bar: a keyword finds the rooms on the first tab and the users on the second. */
@RunWith(RobolectricTestRunner.class)
public class TogoSearchActivityTest {
    @Test
    public void aKeywordFindsTheRoomsAndOnTheUserTabTheUsers() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().room.rooms.put("r71", new JSONObject().put("id", "r71").put("user_id", "71").put("name", "Karaoke night"));
        Backend.get().room.rooms.put("r72", new JSONObject().put("id", "r72").put("user_id", "72").put("name", "Quiet talk"));
        Backend.get().user.users.put("71", new JSONObject().put("id", "71").put("name", "Karaoke fan"));

        MainSearchActivity explore = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        explore.findViewById(R.id.search_layout).performClick();
        TogoSearchActivity activity = Robolectric.buildActivity(TogoSearchActivity.class,
                SmsLoginFlowTest.started(explore, TogoSearchActivity.class)).setup().get();
        assertEquals(false, activity.btnSearch.isEnabled());
        activity.editKeyword.setText("karaoke");
        activity.btnSearch.performClick();
        SmsLoginFlowTest.waitFor(() -> activity.roomFragment.adapter.getItemCount() == 1);
        assertEquals("r71", activity.roomFragment.adapter.getItem(0).roomId);

        activity.tabLayout.getTabAt(1).select();
        SmsLoginFlowTest.waitFor(() -> activity.userFragment.adapter.getItemCount() == 1);
    }
}
