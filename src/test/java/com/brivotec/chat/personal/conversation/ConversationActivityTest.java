/*
 * Drives the private chat between u301 and u302 from end to end. u302 logs in on its own Tencent
 * channel, sends a message and logs out; then u301's channel is handed to ChatManager, and the
 * chat is opened through the conversation factory. The chat is opened twice: first to see the
 * received message and the friend's title and picture, then again to see the history and send a
 * reply. channel() saves the session user before creating each channel and records the channel so
 * that tearDown destroys every one. idleUntil advances the main looper in 50 ms steps for up to
 * ten seconds of real time.
 */
package com.brivotec.chat.personal.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.sdk.ChatManager;
import app.core.ui.context.AppContextHolder;
import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import backend.Backend;
import chat.router.PrivateChatIds;
import com.brivotec.domain.ChatContact;
import com.brivotec.im.ChatroomIM;
import com.brivotec.imsdk.tencent.TencentIM;
import com.brivotec.p2p.message.R;
import com.brivotec.user.domain.User;
import com.tencent.imsdk.TIMManager;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The private chat screen between two friends (a received message, its history, a sent text), over the Tencent channel, the IM SDK stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every channel created by channel(), destroyed in tearDown.
     */
    final List<TencentIM> channels = new ArrayList<>();
    /**
     * The second chat screen; the first is destroyed inside the test.
     */
    ActivityController<ConversationActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        PmConfig.getInstance().setBaseUrl(Backend.start());
        AppStart.awaitDatabase();
        DatabaseConfig database = new DatabaseConfig(app);
        database.setVersion(22);
        database.setName("syvano.db");
        // The database is opened before any channel starts or any chat screen loads.
        database.open();
        for (String id : new String[]{"u301", "u302"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
        }
        Backend.get().im.friendsOf("u301").add("u302");
        Backend.get().im.friendsOf("u302").add("u301");
        // A home that an earlier test opened may have left the app's own channel listening; this
        // test's two devices use channels of their own.
        if (ChatroomIM.instance != null) {
            TIMManager.getInstance().removeMessageListener(ChatroomIM.instance);
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (TencentIM channel : channels) {
            channel.destroy();
        }
        // A condition that is always true idles the looper once, so callbacks from the destroys
        // run.
        idleUntil(() -> true);
    }

    static void idleUntil(BooleanSupplier condition) {
        // Ten-second wall-clock limit; the condition is checked after each idle, so one that is
        // already true returns after a single 50 ms idle.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of continuing the wait.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    TencentIM channel(String userId) throws Exception {
        // Each channel is created right after its user is saved as the session, so a test's
        // channels are made one user at a time.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", userId).put("token", "token-" + userId)
                .put("name", "name " + userId));
        TencentIM channel = new TencentIM(0, 0);
        channels.add(channel);
        return channel;
    }

    @Test
    public void showsTheFriendsMessageAndSendsAText() throws Exception {
        // The friend writes while the user is away.
        TencentIM friend = channel("u302");
        friend.initialize(app, new NoOpMessageListener());
        LoginListener ignore = new LoginListener() {
            @Override
            public void onLoginFailure(String id, int code, String reason) {
            }

            @Override
            public void onLoginSuccess(String id) {
            }
        };
        // Logs in under the private-chat form of the id; the callbacks are ignored, and login is
        // confirmed by polling isLoggedIn.
        friend.login(PrivateChatIds.addPrivateSuffix("u302"), ignore);
        idleUntil(friend::isLoggedIn);
        friend.messageInstantSend(TextMessage.create("hello from 302", "u301"));
        // Sending is confirmed once the backend's message list holds the text.
        idleUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.toString().contains("hello from 302")));
        friend.logout(null);
        // Waits for the status to read 0 after logout before the other user's session is saved.
        idleUntil(() -> friend.getStatus() == 0);

        // The user opens the chat with the friend; the app hands the chat module its channel.
        TencentIM mine = channel("u301");
        // ChatManager gets u301's channel through the data factory; the conversation factory used
        // below comes from this manager.
        new ChatManager.Builder().setDataFactory(() -> mine).build();
        ChatContact contact = new ChatContact();
        contact.user = new User("u301", "name u301", "avatar301");
        // The friend as a stored conversation or a friend request holds it: the picture as email.
        contact.friend = new User("u302", "name u302", AppStart.picture("u302.png", 0xFF5D4037));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory starts the chat from the plain activity; the intent it records is replayed
        // into both chat screens.
        ChatManager.getInstance().getConversationFactory().openConversation(from, contact);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ConversationActivity> first = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        assertEquals("name u302", ((TextView) first.get().findViewById(R.id.tv_title)).getText().toString());
        idleUntil(() -> AppStart.shows(first.get().findViewById(R.id.iv_user_avatar_top), 0xFF5D4037));
        idleUntil(() -> contents(first.get()).contains("hello from 302"));
        // The first screen is destroyed before the same intent opens a second one.
        first.pause().stop().destroy();

        // Opened again, the chat shows its history from the app's database.
        controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> contents(activity).contains("hello from 302") && list.getChildCount() > 0);

        ((EditText) activity.findViewById(R.id.et_comment_content)).setText("hi 302");
        activity.findViewById(R.id.btn_send_comment).performClick();
        idleUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.toString().contains("hi 302")));
        // The last backend message is the reply just sent.
        JSONObject sent = Backend.get().im.messages.get(Backend.get().im.messages.size() - 1);
        // The reply is addressed to the friend's private-chat id, u302 with the suffix.
        assertEquals("u302_private_chat", sent.getString("to"));
        // History and reply appear in order: the received message first, then the sent text.
        assertEquals("[hello from 302, hi 302]", contents(activity).toString());
        assertTrue(((EditText) activity.findViewById(R.id.et_comment_content)).getText().toString().isEmpty());
    }

    /**
     * Collects the content of every message in the chat's adapter, in adapter order.
     */
    static List<String> contents(ConversationActivity activity) {
        List<String> contents = new ArrayList<>();
        for (Message2 message : activity.conversationFragment.adapter.getItems()) {
            contents.add(message.content);
        }
        return contents;
    }
}
