package com.share.max.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.main.nav.MainTabController;
import app.userconfig.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The home of a signed-in user: five bottom tabs, each showing its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void theTabsSwitchTheirPages() throws Exception {
        Backend.start();
        Backend.get().user.users.put("300501", new JSONObject().put("id", "300501").put("name", "Home user"));
        Backend.get().user.userByToken.put("token-300501", "300501");
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300501").put("name", "Home user")
                .put("token", "token-300501"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabController tabs = home.feedController;
        assertEquals(5, tabs.getNavItemCount());

        tabs.selectIndex(MainTabController.TAB_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tabs.messageFragment, tabs.currentFragment);
        assertTrue(tabs.messageFragment.isVisible());
        assertFalse(tabs.meFragment.isAdded() && tabs.meFragment.isVisible());

        tabs.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tabs.meFragment, tabs.currentFragment);
        assertFalse(tabs.messageFragment.isVisible());
    }
}
