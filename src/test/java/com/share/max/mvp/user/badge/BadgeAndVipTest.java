/*
 * Exercises the me tab's badge and VIP rows against users, badges and noble levels seeded in the
 * Backend. The shared meTab helper saves a signed-in user, builds the home, waits past the remote
 * config start and selects the me tab. Each test seeds its data before calling it. The badge test
 * opens the badge screen, checks two owned badges and one worn badge, then adds the second through
 * the edit dialog and checks the Backend's worn list. A second test checks the add-badge tip for a
 * user with no badges. The VIP test opens the VIP page and checks its levels and privileges.
 */
package com.share.max.mvp.user.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config3.DynamicConfig;
import app.userconfig.UserSession;
import backend.Backend;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.mvp.vip.UserVipActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The me tab's badge row opens the badge screen, which lists and wears badges; its VIP row opens the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class BadgeAndVipTest {

    /** The signed-in user's home, with the me tab shown once the start's remote config is applied. */
    static View meTab(String id) throws Exception {
        // The avatar comes from AppStart.picture with a given colour, so later checks can
        // recognise the shown picture by that colour.
        JSONObject me = new JSONObject().put("id", id).put("display_id", id).put("name", "Noor")
                .put("avatar", AppStart.picture(id + ".png", 0xFFEF6C00));
        Backend.get().user.users.put(id, me);
        Backend.get().user.userByToken.put("token-" + id, id);
        // The session gets its own copy with a token that userByToken maps back to the same id.
        UserSession.getInstance().saveUser(new JSONObject(me.toString()).put("token", "token-" + id));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start fetches the remote config 0.8 s after the home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The me tab is selected only after the one-second wait, once the remote config has been
        // applied.
        home.feedController.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        // Callers look up rows in this root view and cast its context to the home activity.
        return home.feedController.meFragment.getView();
    }

    /**
     * Builds a badge record whose category id is the id prefixed with c. Its image field is a JSON
     * string, not a nested object. For id 11 this gives cate_id c11, a large image 11.png and a
     * medium image 11m.png.
     */
    static JSONObject badge(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("cate_id", "c" + id).put("name", name)
                .put("image", new JSONObject().put("large_color", id + ".png").put("medium_color", id + "m.png").toString());
    }

    @After
    public void noRemoteConfig() {
        // The FirebaseRemoteConfig instance is shared, so removing the key keeps display_badge
        // from carrying into the next test.
        FirebaseRemoteConfig.getInstance().values.remove("display_badge");
    }

    @Test
    public void theBadgeScreenListsAndWearsABadge() throws Exception {
        Backend.start();
        // The remote config turns the badges on (as the app keeps it from an earlier fetch, and fetches it again).
        FirebaseRemoteConfig.getInstance().values.put("display_badge", "true");
        DynamicConfig.getInstance().setDisplayBadge(true);
        Backend.get().user.badges.put("11", badge("11", "Gifter"));
        Backend.get().user.badges.put("12", badge("12", "Singer"));
        // User 300901 owns both badges and wears only 11, which sets up the counts two and one
        // checked below.
        Backend.get().user.ownedBadges.put("300901", new ArrayList<>(Arrays.asList("11", "12")));
        Backend.get().user.wornBadges.put("300901", new ArrayList<>(Arrays.asList("11")));
        View page = meTab("300901");
        View badgeRow = page.findViewById(R.id.rl_badge_root);
        // The test waits for the row to become visible before clicking it.
        AppStart.idleUntil(() -> badgeRow.getVisibility() == View.VISIBLE);

        badgeRow.performClick();
        // The badge screen is built from the intent that the me page's activity last started for
        // it, as the system would build it.
        BadgeChooseActivity badges = Robolectric.buildActivity(BadgeChooseActivity.class,
                SmsLoginFlowTest.started((Activity) page.getContext(), BadgeChooseActivity.class)).setup().get();
        AppStart.idleUntil(() -> badges.ownedAdapter.getItemCount() == 2 && badges.wearAdapter.getItemCount() == 1);
        RecyclerView owned = badges.findViewById(R.id.rv_owned_badges);
        // Position 1 is the second owned badge, Singer, following the order 11, 12 in ownedBadges.
        assertEquals("Singer", ((TextView) owned.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());

        // Edit: the choose dialog starts with the worn badge checked; the user adds the other and saves.
        badges.findViewById(R.id.tv_badge_edit).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // Position 1 in the dialog is the unworn badge 12. Clicking it adds that badge beside the
        // already checked 11.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        // Waiting for a size of two shows the save reached the Backend. The next assertion also
        // fixes the order: 11, then 12.
        AppStart.idleUntil(() -> Backend.get().user.wornBadges.get("300901").size() == 2);
        assertEquals(Arrays.asList("11", "12"), Backend.get().user.wornBadges.get("300901"));
        // The screen's own worn list also refreshes to the two badges.
        AppStart.idleUntil(() -> badges.wearAdapter.getItemCount() == 2);
    }

    @Test
    public void withNoBadgeYetTheMeTabOffersToAddOne() throws Exception {
        Backend.start();
        FirebaseRemoteConfig.getInstance().values.put("display_badge", "true");
        DynamicConfig.getInstance().setDisplayBadge(true);
        // No badges are seeded for user 300903 in this test.
        View page = meTab("300903");
        View badgeRow = page.findViewById(R.id.rl_badge_root);
        AppStart.idleUntil(() -> badgeRow.getVisibility() == View.VISIBLE);
        // With nothing worn or owned, the tip inviting the user to add a badge is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_add_badge_tips).getVisibility());
    }

    @Test
    public void theVipRowOpensTheVipPage() throws Exception {
        Backend.start();
        JSONArray privileges = new JSONArray().put(new JSONObject().put("title", "Entry effect").put("intro", "Shown as you enter").put("param", 1));
        // The two levels, knight and duke, share the same one-item privilege array. Their count
        // becomes the page's two tabs.
        Backend.get().user.nobleLevels.add(new JSONObject().put("key", "knight").put("title", "Knight").put("first_recharge", 100)
                .put("renew", 80).put("daily_coin", 5).put("privileges", privileges));
        Backend.get().user.nobleLevels.add(new JSONObject().put("key", "duke").put("title", "Duke").put("first_recharge", 300)
                .put("renew", 250).put("daily_coin", 20).put("privileges", privileges));
        // User 300902 holds the knight level, and the page shows that level's title, Knight, as
        // its name text.
        Backend.get().user.nobles.put("300902", new JSONObject().put("key", "knight").put("expired_at", "2030-01-01"));
        View page = meTab("300902");

        page.findViewById(R.id.rl_vip_layout).performClick();
        Intent opened = SmsLoginFlowTest.started((Activity) page.getContext(), UserVipActivity.class);
        // The manifest declares it, as a device needs to start it.
        assertNotNull(page.getContext().getPackageManager().resolveActivity(opened, 0));
        UserVipActivity vip = Robolectric.buildActivity(UserVipActivity.class, opened).setup().get();
        // The test waits for both levels to load as tabs before reading the page.
        AppStart.idleUntil(() -> vip.tabLayout.getTabCount() == 2);
        assertEquals("Knight", vip.userNameText.getText().toString());
        // The avatar is recognised by the orange colour that meTab gave this user's picture.
        AppStart.idleUntil(() -> AppStart.shows(vip.avatarView, 0xFFEF6C00));
        RecyclerView privilegeList = vip.viewPager.findViewById(R.id.recycler_view);
        // The list holds two items although each level has one privilege. The privilege's title is
        // read at position 1.
        AppStart.idleUntil(() -> privilegeList.getAdapter().getItemCount() == 2);
        assertEquals("Entry effect", ((TextView) privilegeList.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_vip_title)).getText().toString());
    }
}
