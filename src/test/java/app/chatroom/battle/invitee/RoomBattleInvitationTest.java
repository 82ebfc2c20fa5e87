/*
 * Robolectric end-to-end test of an invited PK battle, run against the in-process Backend. It
 * seeds two owners and their rooms, then opens the inviter's socket connection. The inviter
 * creates an invite, and the invited owner fetches his invitations and agrees. Requests run as
 * whichever user the token field names at that moment, so the test switches it between the two
 * steps. The results list grows by one entry per presenter callback, in the order the steps wait
 * for. Socket messages are collected separately, to check the countdown and the start the inviter
 * receives.
 */
package app.chatroom.battle.invitee;

import static org.junit.Assert.assertEquals;


import app.chat.json.RoomBattleParser;
import app.chatroom.battle.create.CreateBattlePresenter;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.message.model.ChatMessage;
import app.net.ConnectionListener;
import app.net.ConnectionManager;
import app.net.ListenerDispatcher;
import app.net.TagRegistry;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.chatroom.battle.room.create.CreateBattleMvpView;
import com.brivotec.chat.chatroom.battle.room.invitee.RoomBattleInviteeMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattle;

import com.share.max.app.AppStart;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A PK battle between rooms: one owner invites, the other starts it, and the inviter hears of it over the socket. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleInvitationTest {
    /**
     * The request provider reads this on every request, so assigning it changes the acting user
     * for the calls that follow.
     */
    String token;
    final List<Object> results = new ArrayList<>();
    final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Registered with the ListenerDispatcher. Only onMessage matters here, and it stores each
     * socket message in arrival order.
     */
    final ConnectionListener listener = new ConnectionListener() {
        @Override public void onStatusChanged(boolean connectionActive) { }
        @Override public void onMessage(String action, ChatMessage chatMessage) { messages.add(chatMessage); }
        @Override public void onOffline() { }
    };

    /**
     * Resets each singleton the test touched, so the next test starts with no provider, listener,
     * tags, connection or session.
     */
    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        ListenerDispatcher.getInstance().removeListener(listener);
        TagRegistry.getInstance().tags.clear();
        ConnectionManager.getInstance().close();
        DefaultSession.getInstance().clearSession();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theInvitedOwnerStartsTheBattleAndTheInviterHearsOfIt() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Each id gets a user, a token mapped to that user and a room "r" + id that the user owns.
        // The room's "url" value is what later comes back as the room's name.
        for (String id : new String[] {"851", "852"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id));
            Backend.get().user.userByToken.put("token-" + id, id);
            Backend.get().room.rooms.put("r" + id, new JSONObject().put("id", "r" + id).put("user_id", id)
                    .put("url", "Room of " + id));
        }
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
        // The inviter is in his room, connected.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "851").put("token", "token-851")
                .put("account_type", "sms"));
        ListenerDispatcher.getInstance().addListener(listener);
        // Clearing the tags and closing any earlier connection before ping means the connection
        // that follows is made for the saved user 851.
        TagRegistry.getInstance().tags.clear();
        ConnectionManager.getInstance().close();
        ConnectionManager.getInstance().ping();
        // Waiting until the backend holds 851's socket ensures the countdown and start messages
        // sent later have a connection to arrive on.
        AppStart.idleUntil(() -> Backend.get().room.socket.connections.containsKey("851"));

        token = "token-851";
        CreateBattlePresenter creator = new CreateBattlePresenter();
        creator.attach(RuntimeEnvironment.getApplication(), new CreateBattleMvpView() {
            @Override public void onCreateSuccess(String matchMode, ChatRoom invitee) { results.add(invitee); }
            @Override public void onCreateFailed(RequestError error) { results.add(error); }
        });
        ChatRoom invited = new ChatRoom();
        invited.roomId = "r852";
        // Mode "invite", from room r851 to r852, with 300 as the countdown. The start message
        // carries the same 300 back at the end.
        creator.createBattle("invite", "r851", invited, 300);
        AppStart.idleUntil(() -> results.size() == 1);
        assertEquals(invited, results.get(0));

        // From here on, requests are made as owner 852, the invited one.
        token = "token-852";
        InviteePresenter invitee = new InviteePresenter();
        invitee.attach(RuntimeEnvironment.getApplication(), new RoomBattleInviteeMvpView() {
            @Override public void onFetchListSuccess(List<? extends ChatRoom> rooms) { results.add(rooms); }
            @Override public void onAgreeSuccess(boolean success, ChatRoom from) { results.add("agreed " + from.roomId); }
            @Override public void onAgreeFailed(RequestError error, ChatRoom from) { results.add(error); }
            @Override public void onRefuseSuccess(boolean success, ChatRoom from) { results.add("refused " + from.roomId); }
            @Override public void onRefuseFailed(RequestError error, ChatRoom from) { results.add(error); }
        });
        invitee.fetchInviteeList("r852");
        // The second result is the invitation list, and its first room is the inviter's, named
        // from the seeded "url" value.
        AppStart.idleUntil(() -> results.size() == 2);
        ChatRoom inviter = ((List<ChatRoom>) results.get(1)).get(0);
        assertEquals("Room of 851", inviter.name);
        invitee.agreeInvitation("r852", inviter);
        AppStart.idleUntil(() -> results.size() == 3);
        assertEquals("agreed r851", results.get(2));

        // The inviter heard the wait for the answer, then the start.
        AppStart.idleUntil(() -> messages.stream().anyMatch(m -> "room_pk_start".equals(m.getAction())));
        // The countdown is the first message the inviter receives, before the start.
        assertEquals("room_pk_matching_countdown", messages.get(0).getAction());
        ChatMessage start = messages.stream().filter(m -> "room_pk_start".equals(m.getAction())).findFirst().get();
        // Parsed from the inviter's side, r851, so the battle room is the opponent, r852.
        RoomBattle battle = RoomBattleParser.instance.parseRoomBattle(start.getData(), "r851");
        assertEquals("r852", battle.getBattleRoom().roomId);
        assertEquals(300, battle.getCountdown());
    }
}
