/*
 * Drives the privacy settings screen against the backend started by Backend.start(), whose maps
 * the test reads directly. It checks that choices made on the screen reach the backend's
 * chatSettings and findMeSettings maps when the screen is torn down, and that they come back
 * checked on the next visit. Each test first calls signIn, which points the app's clients at that
 * backend and gives the session a token the backend knows, so signIn must run before any screen is
 * built.
 */
package com.brivotec.chat.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import app.chat.sdk.ChatManager;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import chat.privacy.PrivateChatSettings;
import backend.Backend;
import com.brivotec.p2p.message.R;
import e.u.d0.config.PmConfig;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Who may message or find the user, chosen on the privacy settings screen and kept by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateSettingActivityTest {

    /**
     * Polls the condition, each round advancing the paused main looper by 50 ms of simulated time
     * and then sleeping 10 ms of real time so work on other threads can finish and post back. The
     * deadline is real time, 10 seconds from the call, so a condition that never holds fails with
     * an AssertionError instead of hanging. A condition that is already true returns at once
     * without idling.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Points the config's base URL and the chat manager's secondary config at the URL
     * Backend.start() returns, then registers the user and the token "token-" + id on the backend
     * and saves the same pair in the session. For u311 the backend maps token-u311 to u311, so the
     * screen's requests resolve to that user.
     */
    static void signIn(String id) throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        String url = Backend.start();
        PmConfig.getInstance().setBaseUrl(url);
        new ChatManager.Builder().setSecondaryConfig(() -> url);
        Backend.get().user.users.put(id, new JSONObject().put("id", id));
        Backend.get().user.userByToken.put("token-" + id, id);
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", id).put("token", "token-" + id));
        // Each request reads the token from the session at call time, so a later saveUser is
        // picked up without installing the provider again.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return DefaultSession.getInstance().getToken();
            }
        });
    }

    @Test
    public void theChosenSettingsAreSavedOnLeavingAndShownNextTime() throws Exception {
        signIn("u311");

        ActivityController<PrivateSettingActivity> first = Robolectric.buildActivity(PrivateSettingActivity.class).setup();
        // The user chooses once the screen's fetches of the server's settings have landed.
        long loaded = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > loaded);
        // Before any choice, the chat setting shows allow-all for a user with no stored setting on
        // the backend.
        assertTrue(((RadioButton) first.get().findViewById(R.id.rb_msg_all_allow)).isChecked());
        first.get().findViewById(R.id.rb_msg_just_follow_allow).performClick();
        first.get().findViewById(R.id.rb_find_me_nobody).performClick();
        // Tearing the screen down is what sends the choices, and the backend is read only once
        // both maps hold the user.
        first.pause().stop().destroy();
        idleUntil(() -> Backend.get().im.findMeSettings.containsKey("u311") && Backend.get().im.chatSettings.containsKey("u311"));
        // Followed-only chat is stored as 1, and nobody-may-find-me as 0.
        assertEquals(Integer.valueOf(1), Backend.get().im.chatSettings.get("u311"));
        assertEquals(Integer.valueOf(0), Backend.get().im.findMeSettings.get("u311"));

        // A fresh screen with the same session must show the saved values.
        ActivityController<PrivateSettingActivity> second = Robolectric.buildActivity(PrivateSettingActivity.class).setup();
        assertTrue(((RadioButton) second.get().findViewById(R.id.rb_msg_just_follow_allow)).isChecked());
        assertTrue(((RadioButton) second.get().findViewById(R.id.rb_find_me_nobody)).isChecked());
        second.pause().stop().destroy();
    }

    @Test
    public void leavingWithoutATouchKeepsTheServersSettings() throws Exception {
        signIn("u312");
        // Nobody may find the user, as cached on an earlier visit; since then another device chose followed users.
        PrivateChatSettings.getInstance().setFindMeSetting(0);
        // The server holds 2 for find-me, which differs from the cached 0, so the two sources
        // disagree when the screen opens.
        Backend.get().im.chatSettings.put("u312", 0);
        Backend.get().im.findMeSettings.put("u312", 2);

        ActivityController<PrivateSettingActivity> screen = Robolectric.buildActivity(PrivateSettingActivity.class).setup();
        // Right after setup the screen shows the cached value, before the fetch from the server
        // lands.
        assertTrue(((RadioButton) screen.get().findViewById(R.id.rb_find_me_nobody)).isChecked());
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        // After 1.5 s without a touch the server's 2 must remain, so leaving must not push the
        // cached 0 back.
        assertEquals(Integer.valueOf(2), Backend.get().im.findMeSettings.get("u312"));
        ActivityController<PrivateSettingActivity> again = Robolectric.buildActivity(PrivateSettingActivity.class).setup();
        // The reopened screen shows find-me value 2 as followed users only, so the fetched value
        // has replaced the cache.
        assertTrue(((RadioButton) again.get().findViewById(R.id.rb_find_me_just_follow_allow)).isChecked());
    }
}
