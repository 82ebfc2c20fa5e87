/*
 * Drives the chatroom IM client against the in-process backend, whose address from Backend.start
 * becomes the IM config's base URL. A saved user session gives the client its id and token. The
 * first test shows that after a real login a second login answers synchronously from the stored
 * login. The second test signs out before any login, lets that sign-out run to its logged-out
 * report, then re-initializes and checks that the next login goes through in full. Each test logs
 * out and clears the sessions it filled.
 */
package com.brivotec.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;
import backend.Backend;
import chat.router.PrivateChatIds;
import e.u.d0.config.PmConfig;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.impl.NoOpMessageListener;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The room's IM channel logs in once and reuses that session for later logins. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomIMTest {
    /**
     * Collects login and logout results in order, so tests can wait on its size.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Turns each login callback into a log line that the assertions compare.
     */
    final LoginListener events = new LoginListener() {
        @Override
        public void onLoginFailure(String channel, int code, String message) {
            log.add("failed " + code);
        }

        @Override
        public void onLoginSuccess(String channel) {
            log.add("logged in " + channel);
        }
    };

    @Test
    public void logsInOnceAndReusesTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        PmConfig.getInstance().setBaseUrl(Backend.start());
        // The IM client takes its id and token from this saved session.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "u131").put("token", "token-u131")
                .put("name", "name u131"));
        ChatroomIM im = new ChatroomIM();
        im.initialize(app, new NoOpMessageListener());
        im.login(PrivateChatIds.addPrivateSuffix("u131"), events);
        // Up to 500 rounds of 20 ms simulated idle plus 5 ms real sleep, so background work and
        // main-looper callbacks both get to run.
        for (int i = 0; i < 500 && log.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertEquals(1, log.size());
        // The single log line is the failure message, so a failure code shows in the report.
        assertTrue(log.get(0), im.loggedIn);

        // A second login answers at once with the session's id.
        im.login("someone else", events);
        // No idling here: the second callback ran synchronously.
        assertEquals(2, log.size());
        // The reply names the stored login id, not the id passed in.
        assertEquals("logged in " + im.loginId, log.get(1));
        // Logs out and clears the session so the next test starts signed out.
        im.logout(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DefaultSession.getInstance().clearSession();
    }

    @Test
    public void aSignOutBeforeTheFirstLoginLeavesTheNextLoginReal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        PmConfig.getInstance().setBaseUrl(Backend.start());
        JSONObject user = new JSONObject().put("id", "u132").put("token", "token-u132").put("name", "name u132");
        DefaultSession.getInstance().saveUser(user);
        // Saved in both sessions, so the sign-out and the later login see the same user.
        UserSession.getInstance().saveUser(user);
        ChatroomIM im = new ChatroomIM();
        im.initialize(app, new NoOpMessageListener());
        // Signing out before the channel logged in logs in and then out again.
        im.onLogout();
        // Set after onLogout yet still caught, since the logout report comes back later on the
        // looper.
        im.messageStore = (channel, code) -> log.add("logged out " + code);
        for (int i = 0; i < 500 && log.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertEquals("[logged out 2999]", log.toString());

        // Re-initializing after the sign-out prepares the client for a fresh login.
        im.initialize(app, new NoOpMessageListener());
        im.login(PrivateChatIds.addPrivateSuffix("u132"), events);
        for (int i = 0; i < 500 && log.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The second log entry is a real login success, not an immediate reply.
        assertEquals("logged in Tencent", log.get(1));
        assertTrue(im.isLoggedIn());
        im.logout(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Both sessions are cleared, as both were filled above.
        DefaultSession.getInstance().clearSession();
        UserSession.getInstance().clearSession();
    }
}
