/*
 * Follows the app from its launcher to the store's game props page. The backend stub is given a
 * user and two game types, and the session is saved with that user's token. Once the phone-state
 * permission is granted, the launcher is opened and followed to the home, and the test waits until
 * GameTabsCache holds tabs. The me tab's store row then opens the store, its second tab is
 * selected, and the game props fragment is expected to show one tab per game type, in backend
 * order. tearDown resets the shared screens, session, game types, the tabs cache's preferences and
 * two cached singletons, so that a later test starts as on a new install.
 */
package com.brivotec.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import app.store.cache.GameTabsCache;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.store.goods.store.StoreFragment;
import com.brivotec.store.goods.store.StorePropsGameFragment;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's game props page, from the app's start: a tab for each game whose props the backend sells. */
@RunWith(RobolectricTestRunner.class)
public class StoreGamePropsTest {

    @After
    public void tearDown() {
        AppStart.closeScreens();
        AppStart.signOut();
        // The backend's game-type list is cleared so that a later test does not find Ludo and
        // Domino still on sale.
        Backend.get().gift.gameTypes.clear();
        // A new install has no tabs kept.
        GameTabsCache.getInstance().getPreferences().edit().clear().commit();
        // The launcher's once-in-a-life phone question is kept in cached preferences objects.
        app.permission.PermissionPrefs.getInstance().prefs = null;
        // The static instance is nulled so that no later test sees this test's config through it.
        app.config2.AppConfig.instance = null;
    }

    @Test
    public void theGamePropsPageShowsTheGamesOnSaleAsTabs() throws Exception {
        Backend.start();
        AppStart.awaitDatabase();
        Backend.get().user.users.put("301401", new JSONObject().put("id", "301401").put("name", "Buyer").put("country", "US").put("lang", "en"));
        Backend.get().user.userByToken.put("token-301401", "301401");
        // Added in this order; the assertions expect tab 0 to be Ludo, tab 1 to be Domino, and the
        // adapter's goods type at 1 to be the type string game_domino.
        Backend.get().gift.gameTypes.add(new JSONObject().put("name", "Ludo").put("type", "game_ludo"));
        Backend.get().gift.gameTypes.add(new JSONObject().put("name", "Domino").put("type", "game_domino"));
        // The session user is a copy made by reparsing the backend record's string, so adding
        // token and account_type leaves the backend's stored object unchanged.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("301401").toString())
                .put("token", "token-301401").put("account_type", "sms"));
        // Granted before the launcher opens, so the launcher finds the phone-state permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SelectLanguageActivity launcher = AppStart.open(SelectLanguageActivity.class, null);
        // The home is built from what the launcher itself started, so the test follows the app's
        // own navigation rather than opening the home directly.
        MainActivity home = AppStart.open(MainActivity.class, SmsLoginFlowTest.started(launcher, MainActivity.class));
        // The home fetches the game tabs a while after it starts.
        AppStart.runUntil(() -> GameTabsCache.getInstance().hasTabs());

        // The me page's store row opens the store, whose second page is the game props.
        home.feedController.selectMeTab();
        // Draining the looper lets the tab switch finish, so the me fragment has a view to search.
        shadowOf(Looper.getMainLooper()).idle();
        home.feedController.meFragment.getView().findViewById(R.id.room_store_layout).performClick();
        StoreActivity store = AppStart.open(StoreActivity.class, SmsLoginFlowTest.started(home, StoreActivity.class));
        StoreFragment main = (StoreFragment) store.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        main.tabLayout.getTabAt(1).select();
        // Page 1 of the pager adapter is taken as the game props fragment; the cast fails if the
        // pages are in a different order.
        StorePropsGameFragment games = (StorePropsGameFragment) main.pagerAdapter.getItem(1);
        // The fragment fills its tabs asynchronously, so the test waits until there are exactly
        // two, one per game type.
        AppStart.runUntil(() -> games.tabLayout != null && games.tabLayout.getTabCount() == 2);
        assertEquals("Ludo", games.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Domino", games.tabLayout.getTabAt(1).getText().toString());
        assertEquals("game_domino", games.adapter.getGoodsTypeAt(1));
    }
}
