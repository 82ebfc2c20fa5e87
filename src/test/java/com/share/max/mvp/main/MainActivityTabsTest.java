package com.share.max.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.main.nav.MainTabController;
import chat.ui.list.BannerCache;
import app.userconfig.UserSession;

import com.share.max.R;

import org.json.JSONObject;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The home of a signed-in user: five bottom tabs, each showing its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    /** The home's feed hands impressions to a worker thread, whose analytics reach the main thread: they finish here. */
    @After
    public void settle() {
        com.share.max.app.AppStart.settleWorkers();
    }

    @Test
    public void theTabsSwitchTheirPages() throws Exception {
        Backend.start();
        // The party tab loads its banners when none are loaded yet: none, whatever an earlier home loaded.
        BannerCache.INSTANCE.clear();
        Backend.get().user.users.put("300501", new JSONObject().put("id", "300501").put("name", "Home user"));
        Backend.get().user.userByToken.put("token-300501", "300501");
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300501").put("name", "Home user")
                .put("token", "token-300501"));
        // The party tab takes its banners from the config that the backend holds (fetched anew: an
        // earlier test's home may have left the process-wide cache loaded).
        BannerCache.INSTANCE.clear();
        Backend.get().im.partyConfig.put("banner", Collections.singletonList(new JSONObject().put("id", "b7")
                .put("link", "https://example.org/b7").put("banner", new JSONObject().put("img", "b7.png").put("width", 320))));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabController tabs = home.feedController;
        ViewGroup bar = home.findViewById(R.id.bottom_navigation_bar);
        ViewGroup container = home.findViewById(R.id.main_tab_container);
        assertEquals(5, bar.getChildCount());
        assertSame(tabs.partyFragment, tabs.currentFragment);
        for (int i = 0; i < 300 && !BannerCache.INSTANCE.hasBanners(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("b7.png", BannerCache.INSTANCE.getBanners().get(0).imageUrl);
        assertEquals(320, BannerCache.INSTANCE.getBanners().get(0).width);
        Backend.get().im.partyConfig.clear();

        // Tapped in turn, each tab shows its own page in the container and hides the one before.
        Fragment[] pages = {tabs.partyFragment, tabs.matchFragment, tabs.momentFragment, tabs.messageFragment, tabs.meFragment};
        for (int i = 1; i <= 5; i++) {
            Fragment before = tabs.currentFragment;
            bar.getChildAt(i % 5).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = pages[i % 5];
            assertSame(page, tabs.currentFragment);
            assertTrue(page.isVisible());
            assertSame(container, page.getView().getParent());
            assertFalse(before.isVisible());
        }

        // The match tab: a user whose voice card nothing holds back sees no "not reviewed" overlay.
        assertFalse(tabs.matchFragment.warningDialog.isShowing());

        tabs.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tabs.meFragment, tabs.currentFragment);
        TextView name = tabs.meFragment.getView().findViewById(R.id.tv_profile_user_name);
        assertEquals("Home user", name.getText().toString());
    }
}
