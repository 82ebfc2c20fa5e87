/*
 * Exercises the ConnectionManager singleton against the Backend's room socket. The listener
 * registered with ListenerDispatcher turns each callback into an entry in events and keeps message
 * payloads in messages; tests wait on these with AppStart.idleUntil. setUp and tearDown clear the
 * tag registry and close the connection, so each test starts closed and untagged; tearDown also
 * drops the session and the listener. One test covers a server-pushed message and a request echoed
 * back, the other a tag that keeps the connection open and a token the server rejects.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.chatroom.service.VideoSyncMessages;
import app.core.ui.context.AppContextHolder;
import app.message.model.ChatMessage;
import backend.Backend;
import backend.parts.RoomSocket;
import com.share.max.app.AppStart;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The room connection to the backend stand-in's socket: messages in, requests out, who holds it. */
@RunWith(RobolectricTestRunner.class)
public class RoomConnectionTest {
    /**
     * Entries such as "status true", "message event" or "offline", in arrival order; the first
     * test checks one entry by its index.
     */
    final List<String> events = new ArrayList<>();
    final List<ChatMessage> messages = new ArrayList<>();
    final ConnectionListener listener = new ConnectionListener() {
        @Override
        public void onStatusChanged(boolean connectionActive) {
            events.add("status " + connectionActive);
        }

        @Override
        public void onMessage(String action, ChatMessage chatMessage) {
            events.add("message " + action);
            messages.add(chatMessage);
        }

        @Override
        public void onOffline() {
            events.add("offline");
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ListenerDispatcher.getInstance().addListener(listener);
        // Clearing tags first lets close() below take effect, since the second test shows that a
        // held tag keeps the connection open.
        TagRegistry.getInstance().tags.clear();
        ConnectionManager.getInstance().close();
    }

    @After
    public void tearDown() {
        TagRegistry.getInstance().tags.clear();
        ConnectionManager.getInstance().close();
        DefaultSession.getInstance().clearSession();
        ListenerDispatcher.getInstance().removeListener(listener);
    }

    void signIn(String id) throws Exception {
        // The token-<id> entry is what lets the server accept this user; the second test clears
        // the map to make the server refuse.
        Backend.get().user.users.put(id, new JSONObject().put("id", id));
        Backend.get().user.userByToken.put("token-" + id, id);
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", id).put("token", "token-" + id)
                .put("account_type", "sms"));
    }

    @Test
    public void deliversRoomMessagesAndRequestsToTheSignedInUser() throws Exception {
        signIn("701");
        // After ping, the listener's "status true" entry marks the connection as up.
        ConnectionManager.getInstance().ping();
        AppStart.idleUntil(() -> events.contains("status true"));
        assertTrue(ConnectionManager.getInstance().isActive());

        RoomSocket socket = Backend.get().room.socket;
        JSONObject join = RoomSocket.roomMessage("r9", "event", "user_join",
                new JSONObject().put("user", new JSONObject().put("id", "702")));
        // socket.connections is keyed by user id; the send below needs 701's entry to exist.
        AppStart.idleUntil(() -> socket.connections.containsKey("701"));
        assertTrue(socket.send("701", join));
        AppStart.idleUntil(() -> messages.size() == 1);
        ChatMessage joined = messages.get(0);
        // Index 1, because index 0 is the "status true" entry from connecting.
        assertEquals("message event", events.get(1));
        assertEquals("user_join", joined.getEvent());
        assertEquals("702", joined.getPayload().getJSONObject("user").getString("id"));
        // The room id r9 comes back inside the extra's channel object.
        assertEquals("r9", joined.getExtra().getJSONObject("channel").getString("id"));

        // A request that names this user as its receiver comes back to it (a movie room's sync request is the server's to answer).
        assertTrue(ConnectionManager.getInstance().send(VideoSyncMessages.parseRequest("r9", "701",
                new JSONObject().put("method", "gift_broadcast").put("receiver", "701"))));
        // The echoed request is the second message, with kind "request" and its method as the
        // action.
        AppStart.idleUntil(() -> messages.size() == 2);
        assertEquals("request", messages.get(1).getKind());
        assertEquals("gift_broadcast", messages.get(1).getAction());
        assertEquals("r9", messages.get(1).getRoomId());
    }

    @Test
    public void staysOpenWhileAScreenHoldsItAndRefusesStrangers() throws Exception {
        signIn("703");
        TagRegistry.getInstance().addTag("game");
        ConnectionManager.getInstance().ping();
        AppStart.idleUntil(() -> ConnectionManager.getInstance().isActive());

        // With the game tag held, close leaves the connection active.
        ConnectionManager.getInstance().close();
        assertTrue(ConnectionManager.getInstance().isActive());
        TagRegistry.getInstance().removeTag("game");
        // Once the tag is removed, close takes effect.
        ConnectionManager.getInstance().close();
        assertFalse(ConnectionManager.getInstance().isActive());
        // send returns false while the connection is closed.
        assertFalse(ConnectionManager.getInstance().send(VideoSyncMessages.newSyncRequest("r9", "703", "703")));

        // A token that the server doesn't know: the server closes the connection.
        Backend.get().user.userByToken.clear();
        events.clear();
        ConnectionManager.getInstance().ping();
        // events was cleared just before, so this "status false" comes from this ping; the manager
        // must then also report inactive.
        AppStart.idleUntil(() -> events.contains("status false"));
        AppStart.idleUntil(() -> !ConnectionManager.getInstance().isActive());
    }
}
