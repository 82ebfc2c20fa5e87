/*
 * Connects the socket as member 862, then sends HTTP requests with the owner's token so one
 * process plays both sides, and checks that the owner's gather invite reaches the member as a
 * gather_members message carrying the room's url. A second gather inside the cooldown set through
 * DynamicChatConfig shows a cooldown toast and sends nothing. ConnectionManager,
 * ListenerDispatcher, TagRegistry, DefaultSession and the request provider are all shared, so the
 * test resets them before connecting and again in tearDown.
 */
package chat.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.chat.config2.ChatConfig;
import app.chatroom.config.DynamicChatConfig;
import app.core.ui.context.AppContextHolder;
import app.message.model.ChatMessage;
import app.net.ConnectionListener;
import app.net.ConnectionManager;
import app.net.ListenerDispatcher;
import app.net.TagRegistry;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A room owner gathers the room's members: they hear of it over the room socket; not again soon after. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomNotificationsTest {
    final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Collects every message the room socket delivers to this client.
     */
    final ConnectionListener listener = new ConnectionListener() {
        @Override public void onStatusChanged(boolean connectionActive) { }
        @Override public void onMessage(String action, ChatMessage chatMessage) { messages.add(chatMessage); }
        @Override public void onOffline() { }
    };

    /**
     * Undoes every shared piece of state the test set, so later tests start with no connection,
     * listener or session.
     */
    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        ListenerDispatcher.getInstance().removeListener(listener);
        TagRegistry.getInstance().tags.clear();
        ConnectionManager.getInstance().close();
        DefaultSession.getInstance().clearSession();
    }

    /**
     * Opens the invite for room r71 and confirms it through the yes button of the latest dialog.
     */
    void gather(Activity activity) {
        ChatRoomNotifications.showGatherInvite(activity, "r71");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void theOwnerGathersTheMembersOnceInAWhile() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Two users with tokens: 861 will own the room, 862 is the member.
        for (String id : new String[] {"861", "862"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        Backend.get().room.rooms.put("r71", new JSONObject().put("id", "r71").put("user_id", "861").put("url", "Tea"));
        // Adds 862 to r71's member set, creating that set if needed.
        Backend.get().room.settlers(Backend.get().room.members, "r71").add("862");
        // The member is connected; the owner asks.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "862").put("token", "token-862")
                .put("account_type", "sms"));
        // The listener must be registered before connecting so no message is missed.
        ListenerDispatcher.getInstance().addListener(listener);
        TagRegistry.getInstance().tags.clear();
        // Closing first lets ping open a fresh connection under the session just saved for 862.
        ConnectionManager.getInstance().close();
        ConnectionManager.getInstance().ping();
        // Waits until Backend's room socket holds a connection for the member.
        AppStart.idleUntil(() -> Backend.get().room.socket.connections.containsKey("862"));
        // From here on, HTTP requests act as the owner, while the socket stays the member's.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-861";
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Sets the gather interval to 4, its unit as DynamicChatConfig reads it.
        DynamicChatConfig.getInstance().setGatherMemberInterval(4);
        // Before any gather the cooldown counts as expired.
        assertTrue(ChatConfig.getInstance().isGatherMemberExpired());
        gather(activity);
        // Waits for both the message and the start of the cooldown.
        AppStart.idleUntil(() -> messages.size() == 1 && !ChatConfig.getInstance().isGatherMemberExpired());
        assertEquals("gather_members", messages.get(0).getEvent());
        assertEquals("Tea", messages.get(0).getPayload().getString("url"));

        // This gather falls inside the cooldown.
        gather(activity);
        AppStart.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.gather_member_in_cool_time),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // The second gather sent nothing over the socket.
        assertEquals(1, messages.size());
    }
}
