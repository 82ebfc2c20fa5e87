/*
 * Robolectric tests of the user-level screen and of the level-up popup on the home screen, run
 * against the Backend that setUp starts. setUp stores user 300051 with 250 exp and maps
 * token-300051 to that user. It also has RequestInterceptor send that token, so every request from
 * the screens is made as that user. tearDown removes the provider again. The first test adds level
 * rewards and reads the screen's list and level text. The second saves a full session, opens
 * MainActivity and checks the avatar drawn in the popup.
 */
package com.brivotec.user.ui.profile.level;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.R;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import login.core.LoginCenter;
import user.level.UserLevelConfig;
import user.level.UserLevelDialog;
import user.level.UserLevelRewardsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The level screen shows the signed-in user's level and lists the rewards of the levels, lowest level first. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before any data is put in, because the later lines write into Backend.get().
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        // The signed-in user, whose token the app sends with its requests.
        Backend.get().user.users.put("300051", new JSONObject().put("id", "300051").put("exp", 250));
        Backend.get().user.userByToken.put("token-300051", "300051");
        // An anonymous provider that overrides only getToken, so each request the app builds
        // carries token-300051.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-300051";
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the provider so a later test class does not keep sending this user's token.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Builds one reward entry with a count of 1, the given title and valid_days, and type "frame".
     */
    static JSONObject reward(String title, int days) throws Exception {
        return new JSONObject().put("title", title).put("count", 1).put("valid_days", days).put("type", "frame");
    }

    @Test
    public void showsTheUsersLevelAndTheLevelRewards() throws Exception {
        // Rank 10 is put in before rank 5, so the ascending order asserted below comes from the
        // screen and not from insertion order.
        Backend.get().user.levelRewards.put("10", new JSONObject().put("rewards", new JSONArray().put(reward("Gold frame", 7))));
        Backend.get().user.levelRewards.put("5", new JSONObject().put("rewards",
                new JSONArray().put(reward("Silver frame", 3)).put(reward("Badge", 30))));
        UserLevelActivity screen = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        RecyclerView rewards = screen.findViewById(R.id.level_rv_level_rewards);
        // The list loads asynchronously, so the test polls until 1 + 2 = 3 reward rows exist, one
        // row for each reward.
        SmsLoginFlowTest.waitFor(() -> rewards.getAdapter().getItemCount() == 3);
        UserLevelRewardsAdapter adapter = (UserLevelRewardsAdapter) rewards.getAdapter();
        // Row 0 comes from rank 5 and row 2, the last row, from rank 10. That puts the two rank-5
        // rewards at rows 0 and 1.
        assertEquals(5, adapter.getItem(0).rank);
        assertEquals(10, adapter.getItem(2).rank);
        assertEquals("Gold frame", adapter.getItem(2).text);
        TextView level = screen.findViewById(R.id.level_tv_current_level);
        // With the 250 exp stored in setUp, the screen is expected to show "LV.3".
        SmsLoginFlowTest.waitFor(() -> "LV.3".equals(level.getText().toString()));
    }

    @Test
    public void theLevelUpPopupAtTheHomeShowsTheUsersAvatar() throws Exception {
        // The user was level 2 at the last fetch and is level 3 now.
        JSONObject me = new JSONObject().put("id", "300051").put("name", "Noor").put("exp", 250)
                .put("avatar", AppStart.picture("300051.png", 0xFFEF6C00))
                .put("share_user_url", System.getProperty(Backend.URL_PROPERTY) + "share/user/300051");
        Backend.get().user.users.put("300051", me);
        // Parses a copy of me, so adding the token does not change the record held by the Backend.
        UserSession.getInstance().saveUser(new JSONObject(me.toString()).put("token", "token-300051"));
        // Gives UserLevelConfig the earlier level 2 before the home opens, so a fetch of the user
        // at 250 exp has a lower level to compare against.
        UserLevelConfig.getInstance().checkLevelUp(2);

        AppStart.open(MainActivity.class, null);
        AppStart.idleUntil(() -> levelUpPopup() != null);
        ImageView avatar = levelUpPopup().findViewById(R.id.level_iv_user_avatar);
        // Polls until the avatar shows the picture made from the same colour value passed to
        // AppStart.picture above.
        AppStart.idleUntil(() -> AppStart.shows(avatar, 0xFFEF6C00));
        // Closes the screens and ends the session, so MainActivity and the saved user do not carry
        // into the next test.
        AppStart.closeScreens();
        AppStart.signOut();
    }

    /**
     * Returns the first UserLevelDialog that is still showing, or null.
     * ShadowDialog.getShownDialogs also lists dialogs that were shown earlier, so isShowing
     * filters out ones already dismissed.
     */
    static UserLevelDialog levelUpPopup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserLevelDialog && dialog.isShowing()) {
                return (UserLevelDialog) dialog;
            }
        }
        return null;
    }
}
