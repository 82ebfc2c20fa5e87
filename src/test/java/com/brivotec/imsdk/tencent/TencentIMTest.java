/*
 * Drives the Tencent chat channel end to end under Robolectric, against a local backend whose base
 * URL setUp puts into the config. Each test logs users in through logIn, which saves the session
 * user and then creates, initializes and logs in a channel. idleUntil then pumps the main looper
 * until the channel reports itself logged in. Events turns callbacks into text lines in log and
 * keeps incoming messages in received, so assertions can check the exact order of login, failure
 * and send reports. Every channel created is kept in channels, and tearDown destroys each one
 * after the test.
 */
package com.brivotec.imsdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import backend.Backend;
import chat.router.ChannelType;
import chat.router.PrivateChatIds;
import e.u.d0.config.PmConfig;
import e.u.d0.listener.LoginListener;
import e.u.d0.listener.impl.NoOpMessageListener;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Private chat through the app's Tencent channel, the IM SDK stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TencentIMTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by logIn. tearDown walks this list, so every channel is destroyed even when a test
     * stops partway.
     */
    final List<TencentIM> channels = new ArrayList<>();

    /** What a channel reports: sent, failed and received messages. */
    static class Events extends NoOpMessageListener implements LoginListener {
        /**
         * Ordered lines such as "logged in Tencent" or "failed 0 again". Tests compare the list's
         * toString, so the exact wording and order of each entry matter.
         */
        final List<String> log = new ArrayList<>();
        /**
         * Only this list records incoming messages; log never does.
         */
        final List<Message2> received = new ArrayList<>();

        @Override
        public void onMessageFailed(ChannelType channel, int code, Message2 message) {
            log.add("failed " + code + " " + message.content);
        }

        @Override
        public void onMessageStarted(ChannelType channel, Message2 message) {
            log.add("sent " + message.content);
        }

        @Override
        public void onMessageCompleted(ChannelType channel, Message2 message, Bundle bundle) {
            received.add(message);
        }

        @Override
        public void onLoginFailure(String channel, int code, String message) {
            log.add("login failed " + code);
        }

        @Override
        public void onLoginSuccess(String channel) {
            log.add("logged in " + channel);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        // Backend.start() returns the base URL, so channel requests made through PmConfig reach
        // the local backend.
        PmConfig.getInstance().setBaseUrl(Backend.start());
    }

    @After
    public void tearDown() {
        for (TencentIM channel : channels) {
            channel.destroy();
        }
        // A condition that is already true makes idleUntil run just one 50 ms slice of looper
        // time, so work posted by destroy runs before the next test.
        idleUntil(() -> true);
    }

    /**
     * Alternates 50 ms of main-looper time with 10 ms of real sleep, so both posted tasks and
     * background threads can move on. The condition is checked after each slice, and the test
     * fails with "timed out" after about 10 seconds of wall time.
     */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Makes the user the session's current one, as login does, and logs its channel in. */
    TencentIM logIn(String userId, Events events) throws Exception {
        // The session user is saved before the channel exists. Its token is "token-" plus the id,
        // so u101 gets "token-u101".
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", userId).put("token", "token-" + userId)
                .put("name", "name " + userId));
        TencentIM channel = new TencentIM(0, 0);
        channels.add(channel);
        channel.initialize(app, events);
        // The channel logs in under the private-chat form of the id; the backend later shows this
        // form as "u104_private_chat" for u104.
        channel.login(PrivateChatIds.addPrivateSuffix(userId), events);
        // Returns only once isLoggedIn is true, so callers can send at once.
        idleUntil(channel::isLoggedIn);
        return channel;
    }

    @Test
    public void aTextReachesTheOtherUserAtItsLogin() throws Exception {
        Events alice = new Events();
        TencentIM aliceChannel = logIn("u101", alice);
        assertEquals("[logged in Tencent]", alice.log.toString());

        // Alice sends to u102 while no channel for u102 exists yet.
        aliceChannel.messageInstantSend(TextMessage.create("hello", "u102"));
        // Waits until the newest log entry is a send report before logging out, so the send is not
        // cut off by the logout.
        idleUntil(() -> !alice.log.isEmpty() && alice.log.get(alice.log.size() - 1).startsWith("sent"));
        aliceChannel.logout(null);
        // Status 0 is the logged-out state waited for here. Bob's logIn then replaces the session
        // user with u102.
        idleUntil(() -> aliceChannel.getStatus() == 0);

        Events bob = new Events();
        logIn("u102", bob);
        // Bob's channel gets the message only after his own login, which shows that a message sent
        // while he was offline is delivered.
        idleUntil(() -> !bob.received.isEmpty());
        Message2 message = bob.received.get(0);
        assertEquals("text", message.type);
        assertEquals("hello", message.content);
        assertEquals("u101", message.senderId);
        assertEquals("u102", message.userId);
        // The sender's own channel is not told of its outgoing text as a received message.
        assertTrue(alice.received.isEmpty());
    }

    @Test
    public void aSendWhileLoggedOutFailsThenGoesOutAfterTheLoginItStarts() throws Exception {
        Events carol = new Events();
        TencentIM channel = logIn("u103", carol);
        channel.logout(null);
        idleUntil(() -> channel.getStatus() == 0);

        // The channel is logged out at this point, so this send goes through the logged-out path.
        channel.messageInstantSend(TextMessage.create("again", "u104"));
        idleUntil(() -> carol.log.contains("sent again"));
        // The expected sequence: the first login, then failure code 0 for the send, then a second
        // login the channel started on its own, then the send going out.
        assertEquals("[logged in Tencent, failed 0 again, logged in Tencent, sent again]", carol.log.toString());
        // The backend's newest IM message is addressed to the receiver's private-chat id, so the
        // resend carried the suffix.
        assertEquals("u104_private_chat", Backend.get().im.messages.get(Backend.get().im.messages.size() - 1).getString("to"));
    }

    @Test
    public void reportsWhoIsOnlineThroughTheRestApi() throws Exception {
        TencentIM channel = logIn("u105", new Events());
        Map<String, Integer> states = new HashMap<>();
        // The callback gets the queried id and its state; states::put collects both pairs for the
        // wait below.
        channel.queryUserStatus(PrivateChatIds.addPrivateSuffix("u105"), states::put);
        channel.queryUserStatus("u106_private_chat", states::put);
        idleUntil(() -> states.size() == 2);
        // State 2 for u105, whose channel is logged in; state 0 for u106, which never logged in.
        assertEquals(Integer.valueOf(2), states.get("u105_private_chat"));
        assertEquals(Integer.valueOf(0), states.get("u106_private_chat"));
    }
}
