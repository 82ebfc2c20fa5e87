/*
 * Covers the contacts screen in two ways: a conversation stored through ChatContactManager appears
 * as the third row, under two fixed rows, with the friend's name and picture; and a launch intent
 * carrying a friend id and an own id forwards straight to a chat with that friend.
 * startBackendAndDatabase sets the app context, points the message config at the backend's URL and
 * opens the chat database before either test. The screen's controller is kept in a field so that
 * tearDown can destroy it and log the IM out afterwards.
 */
package com.brivotec.chat.personal.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.chat.repo.ChatContactManager;
import app.core.ui.context.AppContextHolder;
import app.database.DatabaseConfig;
import backend.Backend;
import e.u.d0.config.PmConfig;
import e.u.d0.message.TextMessage;
import e.u.session.DefaultSession;

import com.brivotec.domain.ChatContact;
import com.brivotec.im.ChatroomIM;
import com.brivotec.p2p.message.R;
import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The contacts screen lists the conversation a message started under its two fixed rows, not its empty view. */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {
    /**
     * Set by each test so that tearDown can wind the screen down; null when a test failed before
     * building it.
     */
    ActivityController<ContactsActivity> controller;

    /** The screen's IM session ends as at the user's logout, so that no later test hears its messages. */
    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ChatroomIM.getInstance().onLogout();
        // Drains the main looper so callbacks queued by the logout run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend stand-in and the app's chat database, as the app opens them. */
    static void startBackendAndDatabase() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PmConfig.getInstance().setBaseUrl(Backend.start());
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        // The version and name are set before open(); the conversation tests use the same pair.
        config.setVersion(22);
        config.setName("syvano.db");
        config.open();
    }

    @Test
    public void aConversationIsListedUnderTheFixedRows() throws Exception {
        startBackendAndDatabase();
        Backend.get().user.users.put("842", new JSONObject().put("id", "842").put("name", "Bea")
                .put("avatar", AppStart.picture("842.png", 0xFF0277BD)));
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "841").put("token", "token-841"));
        ChatContactManager store = new ChatContactManager();
        // Records an incoming text from 842 to the signed-in 841, which creates their
        // conversation.
        store.refreshContact(TextMessage.create("hello", "842"), "841");

        List<List<ChatContact>> stored = new ArrayList<>();
        // Polls the store with a callback each round; stored collects every answer, and the wait
        // ends when the latest answer holds exactly one contact.
        AppStart.idleUntil(() -> {
            store.getAllContacts(stored::add);
            return !stored.isEmpty() && stored.get(stored.size() - 1).size() == 1;
        });

        controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        ContactsActivity screen = controller.get();
        // Three rows are the two fixed rows plus the conversation, which is therefore at index 2.
        AppStart.idleUntil(() -> screen.fragment.recyclerView.getChildCount() == 3);
        TextView name = screen.fragment.recyclerView.getChildAt(2).findViewById(R.id.tv_name);
        assertEquals("Bea", name.getText().toString());
        // The stored conversation keeps the friend's picture as email, which its row shows.
        AppStart.idleUntil(() -> AppStart.shows(screen.fragment.recyclerView.getChildAt(2).findViewById(R.id.civ_user_avatar), 0xFF0277BD));
        View empty = screen.findViewById(R.id.refresh_empty_tv);
        // The empty view may not be inflated at all, so either null or hidden passes.
        assertTrue(empty == null || !empty.isShown());
    }

    @Test
    public void aChatPushOpensTheChatWithItsSender() throws Exception {
        startBackendAndDatabase();
        for (String id : new String[]{"843", "844"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
        }
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "843").put("token", "token-843"));

        // The intent names both users; the screen then starts the chat rather than only listing
        // contacts.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra(ContactsActivity.FRIEND_ID, "844").putExtra(ContactsActivity.ME_ID, "843");
        controller = Robolectric.buildActivity(ContactsActivity.class, push).setup();
        Intent[] chat = new Intent[1];
        // Stores each peeked intent in the array so the lambda can pass it out once an activity
        // has been started.
        AppStart.idleUntil(() -> (chat[0] = shadowOf(controller.get()).peekNextStartedActivity()) != null);
        assertEquals("844", ((ChatContact) chat[0].getParcelableExtra("CHAT_CONTACT")).friend.id);
    }
}
