package com.share.max.mvp.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import app.main.nav.MainTabController;
import app.userconfig.UserSession;

import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The app's browser, opened from the me tab's family entry, closes when its page asks through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class TGBrowserActivityTest {

    /**
     * Hands a bridge call to the web chrome client's onJsPrompt as a page's prompt would, with a
     * result whose callback does nothing, then drains the main looper so that a finish posted by
     * the bridge has run before the caller asserts.
     */
    static void prompt(TGBrowserActivity browser, String call) {
        JsPromptResult result = new JsPromptResult(r -> { });
        browser.fragment.webManager.chromeClient.onJsPrompt(browser.fragment.webView, "about:blank", call, "", result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Destroys the screens opened through AppStart.open, the home and the browser, so neither
     * outlives this test.
     */
    @After
    public void closeScreens() {
        AppStart.closeScreens();
    }

    @Test
    public void thePageClosesTheBrowser() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "300141").put("name", "Browser user");
        Backend.get().user.users.put("300141", user);
        Backend.get().user.userByToken.put("token-300141", "300141");
        // The session holds a copy of the backend's record with the token added, so the record the
        // backend serves stays without it, and requests carrying the token are answered as user
        // 300141.
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-300141"));

        MainActivity home = AppStart.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MainTabController tabs = home.feedController;
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        // A user without a family sees the family entry, which opens the family ranking page.
        View familyEntry = tabs.meFragment.getView().findViewById(R.id.profile_family_layout);
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] opened = new Intent[1];
        // Each pass clicks again and takes the next started intent, so a click that started
        // nothing or another screen is retried until the browser's intent shows up, for up to
        // about 10 s.
        AppStart.idleUntil(() -> {
            familyEntry.performClick();
            opened[0] = shadowOf(home).getNextStartedActivity();
            return opened[0] != null && TGBrowserActivity.class.getName().equals(opened[0].getComponent().getClassName());
        });

        TGBrowserActivity browser = AppStart.open(TGBrowserActivity.class, opened[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // A close meant for another page leaves it open.
        prompt(browser, "ndb://browser:7/closeWebView?{\"url_id\": -2}");
        assertFalse(browser.isFinishing());
        prompt(browser, "ndb://browser:7/closeWebView?{}");
        assertTrue(browser.isFinishing());
    }
}
