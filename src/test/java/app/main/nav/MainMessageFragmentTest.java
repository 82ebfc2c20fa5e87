/*
 * Runs the whole MainActivity under Robolectric with user 300701 signed in and three users known
 * to the Backend, then switches to the messages tab. The first test delivers IM texts from two
 * friends, one while the tab shows and one while the match tab shows. It checks their rows and
 * unread badges, opens each chat, and checks that the badge clears on return. The second test
 * follows the tab's friends, contacts and chats entries into their activities, including a friend
 * request posted over HTTP. Helpers wait by pumping the main looper and read started activities
 * from the home activity's shadow.
 */
package app.main.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.chat.personal.contacts.ContactsActivity;
import com.brivotec.chat.personal.conversation.ConversationActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.chat.personal.friend.FriendListActivity;
import com.brivotec.chat.personal.request.NewFriendRequestsActivity;
import com.brivotec.chat.personal.setting.PrivateSettingActivity;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.contact.ContactsListActivity;
import com.syvano.MessageItem;

import e.u.d0.message.Message2;

import org.json.JSONArray;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The messages tab of a signed-in user: its conversations, and its ways into chats, friends and contacts. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageFragmentTest {
    /**
     * Kept so the first test and tearDown can move MainActivity through pause, stop, restart and
     * destroy.
     */
    ActivityController<MainActivity> controller;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Each user gets a profile and a token-<id> mapping so the Backend can resolve requests
        // from any of them; 300703's token is used later by the friend request post.
        for (String id : new String[]{"300701", "300702", "300703"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id)
                    .put("avatar", "https://example.org/" + id + ".png").put("announcement", "about " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Built from the Backend record's string form, so it is a copy and adding the token leaves
        // the Backend's record unchanged; the app's session and the Backend then agree on who is
        // signed in.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("300701").toString())
                .put("token", "token-300701"));
        // Waits for the startup database work before MainActivity is created.
        AppStart.awaitDatabase();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // Runs what setup posted to the main looper before the navigation bar is used.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = home.findViewById(R.id.bottom_navigation_bar);
        // The bar's child at index TAB_MESSAGE is the messages tab; the idle after the click lets
        // the tab switch complete.
        bar.getChildAt(MainTabController.TAB_MESSAGE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other user's device sends a text to the signed-in user through the IM. */
    static void send(String from, String text) throws Exception {
        // IM ids carry a _private_chat suffix, and the receiver is fixed to 300701, the signed-in
        // user.
        Backend.get().im.send(new JSONObject().put("from", from + "_private_chat").put("to", "300701_private_chat")
                .put("elems", new JSONArray().put(new JSONObject().put("type", "Text").put("text", text))));
    }

    /** The row of the conversation with the user, once it shows the text. */
    View row(RecyclerView list, String friendId, String text) throws Exception {
        // A one-slot array so the lambda can hand the matching view back.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Maps each laid-out child through its adapter position to its item, so rows are
                // matched by data and not by screen position; only ChatContact payloads are
                // conversations.
                MessageItem item = home.feedController.messageFragment.adapter.getItem(holder.getAdapterPosition());
                // Matching both the friend and the last-message text makes the wait also cover the
                // row being rebound with the new text.
                if (item.payload instanceof ChatContact && ((ChatContact) item.payload).friend.id.equals(friendId)
                        && text.equals(((TextView) holder.itemView.findViewById(com.brivotec.chat.R.id.tv_last_msg)).getText().toString())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        // waitUntil asserts the condition, so this is set by the time it is returned.
        return found[0];
    }

    /** The list's row whose text view of that id shows the text. */
    static View rowWithText(RecyclerView list, int id, String text) {
        // Searches only children that are currently laid out; callers use the null returned when
        // nothing matches as their wait condition.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(id);
            if (title != null && text.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String unread(View row) {
        // The unread badge's text, for example "1" after one message.
        return ((TextView) row.findViewById(com.brivotec.chat.R.id.tv_unread_msg_count)).getText().toString();
    }

    @Test
    public void messagesThatComeShowAsConversations() throws Exception {
        // Friendship is set on both sides so each user's friend list holds the other.
        for (String id : new String[]{"300702", "300703"}) {
            Backend.get().im.friendsOf("300701").add(id);
            Backend.get().im.friendsOf(id).add("300701");
        }
        MainMessageFragment tab = home.feedController.messageFragment;
        RecyclerView list = tab.recyclerView;
        // Waits until the Backend holds an IM session for 300701_private_chat, the id that send
        // addresses.
        waitUntil(() -> Backend.get().im.sessions.containsKey("300701_private_chat"));

        // A message while the user looks at the tab.
        send("300702", "hello on the tab");
        // row waits until the text shows; then the badge must read 1 for one unread message.
        assertEquals("1", unread(row(list, "300702", "hello on the tab")));

        // One while the match tab shows; its messages entry leads back.
        ViewGroup bar = home.findViewById(R.id.bottom_navigation_bar);
        // Leaves the messages tab for the one at index 1, whose fragment is
        // feedController.matchFragment below.
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send("300703", "hello elsewhere");
        // Two conversations, even though the messages tab was not showing when the second text
        // came.
        waitUntil(() -> tab.adapter.getItemCount() == 2);
        home.feedController.matchFragment.getView().findViewById(com.brivotec.audio.R.id.jump_to_private_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The jump button must bring back the same fragment instance, not a new one.
        assertSame(tab, home.feedController.currentFragment);
        // Lets any refresh started by returning to the tab finish before the row is looked up.
        waitUntil(() -> !tab.presenter.isBusy());
        View elsewhere = row(list, "300703", "hello elsewhere");
        assertEquals("1", unread(elsewhere));

        // Each opens into its chat with its message once; back on the tab it counts as read.
        elsewhere.performClick();
        // Robolectric only records the started intent, so the test stops home and builds
        // ConversationActivity from that intent itself.
        controller.pause().stop();
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, next()).setup();
        waitUntil(() -> chat.get().conversationFragment.adapter.getItemCount() > 0);
        // A second of looper time lets late loads reach the chat, so a message delivered twice
        // would show up in contents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("hello elsewhere"), contents(chat.get()));
        // The order follows a real return: the chat pauses, home restarts and resumes, and then
        // the chat stops and is destroyed.
        chat.pause();
        controller.restart().resume();
        chat.stop().destroy();
        // Having read the chat, 300703's item must reach an unread count of 0 once home resumes.
        waitUntil(() -> tab.adapter.getItems().stream().anyMatch(item -> item.payload instanceof ChatContact
                && ((ChatContact) item.payload).friend.id.equals("300703") && item.unreadCount == 0));
        // A read conversation hides its badge instead of showing 0.
        assertEquals(View.GONE, row(list, "300703", "hello elsewhere").findViewById(com.brivotec.chat.R.id.tv_unread_msg_count).getVisibility());

        // The first conversation is still unread and must open with its one message.
        row(list, "300702", "hello on the tab").performClick();
        ActivityController<ConversationActivity> first = Robolectric.buildActivity(ConversationActivity.class, next()).setup();
        waitUntil(() -> first.get().conversationFragment.adapter.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("hello on the tab"), contents(first.get()));
        first.pause().stop().destroy();
    }

    static List<String> contents(ConversationActivity activity) {
        List<String> contents = new ArrayList<>();
        // Collects each message's content in adapter order.
        for (Message2 message : activity.conversationFragment.adapter.getItems()) {
            contents.add(message.content);
        }
        return contents;
    }

    /** Runs the main looper, its clock going on, until the condition holds (work on other threads included). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each sleeping 10 ms for other threads and moving the looper clock 50
        // ms so delayed posts run too, about 25 s of looper time at most; the assertion fails the
        // test if the condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void tearDown() {
        // Destroys the home activity, and AppStart.signOut ends the session saved in setUp.
        controller.pause().stop().destroy();
        AppStart.signOut();
    }

    Intent next() {
        // Each call takes the next intent started from home, so calls must follow their clicks in
        // order.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void leadsToChatsFriendsAndContacts() throws Exception {
        // Only 300701's side is set here, which is enough for its friend list to hold 300702.
        Backend.get().im.friendsOf("300701").add("300702");
        MainMessageFragment tab = home.feedController.messageFragment;

        // Friends: a friend's row shows its name and its own description.
        tab.getView().findViewById(R.id.tv_friends_entry).performClick();
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, next()).setup().get();
        RecyclerView list = friends.findViewById(com.brivotec.p2p.message.R.id.recycler_view);
        // Waits for a row with the friend's name; its description below must be the announcement
        // set in setUp.
        waitUntil(() -> rowWithText(list, com.brivotec.p2p.message.R.id.tv_name, "name 300702") != null);
        View row = rowWithText(list, com.brivotec.p2p.message.R.id.tv_name, "name 300702");
        assertEquals("about 300702", ((TextView) row.findViewById(com.brivotec.p2p.message.R.id.tv_user_desc)).getText().toString());

        // The phone contacts.
        tab.getView().findViewById(R.id.tv_contacts_entry).performClick();
        // The contacts entry must start ContactsListActivity.
        Intent phone = next();
        assertEquals(ContactsListActivity.class.getName(), phone.getComponent().getClassName());
        ContactsListActivity contactList = Robolectric.buildActivity(ContactsListActivity.class, phone).setup().get();
        assertEquals("Contacts", ((TextView) contactList.findViewById(R.id.title_view)).getText().toString());

        // Chats: the privacy settings and friend requests rows lead on.
        tab.getView().findViewById(R.id.tv_chats_entry).performClick();
        Intent chats = next();
        assertEquals(ContactsActivity.class.getName(), chats.getComponent().getClassName());
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, chats).setup().get();
        RecyclerView rows = contacts.fragment.recyclerView;
        // Waits for the chats list's rows to appear before clicking one of them.
        waitUntil(() -> rowWithText(rows, com.brivotec.p2p.message.R.id.tv_title_text, "New friend requests") != null);
        rowWithText(rows, com.brivotec.p2p.message.R.id.tv_title_text, "Privacy settings").performClick();
        assertEquals(PrivateSettingActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // A request that another user has just sent is dated now.
        HttpURLConnection post = (HttpURLConnection) new URL(Backend.start() + "im/v1/300703/friendrequests/300701/?request_type=text").openConnection();
        post.setRequestMethod("POST");
        // The HIN scheme with 300703's token makes the Backend treat the request as coming from
        // 300703.
        post.setRequestProperty("Authorization", "HIN token-300703");
        post.setDoOutput(true);
        post.getOutputStream().write("{\"msg\": \"let's be friends\"}".getBytes(StandardCharsets.UTF_8));
        // A 200 response confirms the request was accepted before the requests screen loads.
        assertEquals(200, post.getResponseCode());
        rowWithText(rows, com.brivotec.p2p.message.R.id.tv_title_text, "New friend requests").performClick();
        Intent requests = shadowOf(contacts).getNextStartedActivity();
        assertEquals(NewFriendRequestsActivity.class.getName(), requests.getComponent().getClassName());
        NewFriendRequestsActivity requestList = Robolectric.buildActivity(NewFriendRequestsActivity.class, requests).setup().get();
        RecyclerView requestRows = requestList.findViewById(com.brivotec.p2p.message.R.id.recycler_view);
        waitUntil(() -> rowWithText(requestRows, com.brivotec.p2p.message.R.id.tv_name, "name 300703") != null);
        View request = rowWithText(requestRows, com.brivotec.p2p.message.R.id.tv_name, "name 300703");
        // The request was made moments ago, so its relative time reads 0 minutes.
        assertEquals("0 minutes ago", ((TextView) request.findViewById(com.brivotec.p2p.message.R.id.tv_last_chat_time)).getText().toString());
    }
}
