/*
 * Seeds the backend with three users, their follow links and one visit, then signs in the first
 * user. It checks the me tab's counts and display id, the follower, following and visitor lists
 * opened from it, and a fan's profile with its medal and the visit it records. addUser gives each
 * user the display id "D" plus the id. listOf walks a screen's views depth first and takes the
 * first RecyclerView, and names reads the author name of each row that has a badge layout. Each
 * screen is built from the intent that the screen before it started.
 */
package com.share.max.mvp.main.bottomnav.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.follow.FollowActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.mvp.user.profile.RecentVisitorsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The me tab of a signed-in user: the display id, the follower and following counts, the lists
 * behind them and the recent visitors, each with names; a fan's profile shows their id and medals,
 * and the visit counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    static void addUser(String id, String name) throws Exception {
        // For id "300701" the display id is "D300701", which the me tab shows as "ID: D300701".
        // The fan's profile shows "ID D300702" the same way.
        Backend.get().user.users.put(id, new JSONObject().put("id", id).put("display_id", "D" + id).put("name", name));
    }

    /** The names a list shows, one per row. */
    static List<String> names(RecyclerView list) {
        // Rows without a badge layout are skipped, so the list holds only rows that show a name.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            BadgeDisplayLayout name = list.getChildAt(i).findViewById(R.id.badge_display_layout);
            if (name != null) {
                names.add(name.authorView.getText().toString());
            }
        }
        return names;
    }

    static RecyclerView listOf(Activity screen) {
        List<RecyclerView> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), found);
        // Only the first list found is used, and get(0) throws when the screen has none.
        return found.get(0);
    }

    static void collect(View view, List<RecyclerView> found) {
        // The walk stops at a RecyclerView and does not descend into it, so lists nested inside
        // its rows are never collected.
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void theMeTabShowsTheIdCountsAndListsWithNames() throws Exception {
        Backend.start();
        addUser("300701", "Meera");
        addUser("300702", "Ravi");
        addUser("300703", "Sana");
        // The third user's avatar is a picture of a known colour, which is checked later in the
        // visitor icons.
        Backend.get().user.users.get("300703").put("avatar", AppStart.picture("sana.png", 0xFF00838F));
        // Only the second user has a medal, so the profile opened from the fans list shows one
        // medal.
        Backend.get().user.users.get("300702").put("user_medals", new JSONArray().put(new JSONObject().put("name", "Star").put("image", "star.png")));
        Backend.get().user.userByToken.put("token-300701", "300701");
        // Each key follows the ids in its set. The second and third users follow the first, which
        // gives "2 Followers", and the first follows the second, which gives "1 Following".
        Backend.get().im.follows.put("300702", new LinkedHashSet<>(Arrays.asList("300701")));
        Backend.get().im.follows.put("300703", new LinkedHashSet<>(Arrays.asList("300701")));
        Backend.get().im.follows.put("300701", new LinkedHashSet<>(Arrays.asList("300702")));
        // The first user's visitor list holds only the third user, which gives the count "1" and
        // one icon.
        Backend.get().user.visitors.put("300701", new ArrayList<>(Arrays.asList("300703")));
        // The session is a copy of the first user's backend record plus the token mapped to that
        // user.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("300701").toString()).put("token", "token-300701"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.feedController.selectMeTab();
        View page = home.feedController.meFragment.getView();
        TextView followers = page.findViewById(R.id.tv_profile_follower);
        // The counts arrive after the tab is shown, so the test waits for the follower text before
        // reading the rest.
        AppStart.idleUntil(() -> followers.getText().toString().equals("2 Followers"));
        assertEquals("1 Following", ((TextView) page.findViewById(R.id.tv_profile_following)).getText().toString());
        assertEquals("ID: D300701", ((TextView) page.findViewById(R.id.tv_profile_user_displayid)).getText().toString());
        AppStart.idleUntil(() -> ((TextView) page.findViewById(R.id.recent_visitors_count)).getText().toString().equals("1"));
        // The visitor's picture shows beside the count (the profile parser's users carry it as email too).
        AppStart.idleUntil(() -> home.feedController.meFragment.recentVisitorsIcons.getChildCount() == 1
                && AppStart.shows((ImageView) home.feedController.meFragment.recentVisitorsIcons.getChildAt(0), 0xFF00838F));

        followers.performClick();
        FollowActivity fans = Robolectric.buildActivity(FollowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView fanList = listOf(fans);
        AppStart.idleUntil(() -> names(fanList).size() == 2);
        // The follower list expects the second user, then the third.
        assertEquals(Arrays.asList("Ravi", "Sana"), names(fanList));
        page.findViewById(R.id.tv_profile_following).performClick();
        RecyclerView followList = listOf(Robolectric.buildActivity(FollowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        AppStart.idleUntil(() -> names(followList).size() == 1);
        assertEquals(Arrays.asList("Ravi"), names(followList));
        page.findViewById(R.id.recent_visitors_layout).performClick();
        RecyclerView visitorList = listOf(Robolectric.buildActivity(RecentVisitorsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        AppStart.idleUntil(() -> names(visitorList).size() == 1);
        assertEquals(Arrays.asList("Sana"), names(visitorList));

        // A fan's row opens their profile: their id and medals show, and the visit counts.
        fanList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_author_layout).performClick();
        // The profile is built from the intent that the fans screen started, found through
        // SmsLoginFlowTest.started.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, SmsLoginFlowTest.started(fans, ProfileActivity.class)).setup().get();
        TextView profileId = profile.findViewById(R.id.tv_profile_user_displayid);
        AppStart.idleUntil(() -> profileId.getText().toString().equals("ID D300702"));
        // One child in the medal row, matching the single medal given to the second user.
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.reward_medal_ll)).getChildCount());
        // The visit goes out with its own request.
        AppStart.idleUntil(() -> Backend.get().user.visitors.get("300702") != null);
        // Opening the fan's profile records the signed-in user as that fan's only visitor.
        assertEquals(Arrays.asList("300701"), Backend.get().user.visitors.get("300702"));
    }
}
