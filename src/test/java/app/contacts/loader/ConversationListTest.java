/*
 * Drives the contact loader, friend list, contact action and contacts activity presenters against
 * a local test backend and a freshly opened database, with the test class as every presenter's
 * view. Each view callback stores its result in a field, and the tests poll those fields through
 * the waitFor helper. Conversations are reread with a new loader on every check, so each check
 * sees what is stored rather than an earlier list.
 */
package app.contacts.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.chat.repo.ChatContactManager;
import app.contacts.action.ContactActionPresenter;
import app.core.ui.context.AppContextHolder;
import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import app.error2.RequestError;
import backend.Backend;
import e.u.d0.config.PmConfig;
import e.u.d0.message.TextMessage;
import e.u.session.DefaultSession;
import friend.list.FriendListPresenter;

import com.brivotec.chat.personal.contacts.ContactsActivityPresenter;
import com.brivotec.chat.personal.contacts.action.ContactActionMvpView;
import com.brivotec.chat.personal.contacts.loader.ContactLoaderMvpView;
import com.brivotec.chat.personal.friend.FriendListMvpView;
import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The conversation list kept in the app's database: received messages, friends and deleted contacts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest implements ContactLoaderMvpView, FriendListMvpView, ContactActionMvpView,
        ContactsActivityPresenter.ContactActivityView {
    /**
     * Results handed back by the presenters; each stays null until its callback runs, and that
     * change is what the waits poll for.
     */
    List<ChatContact> contacts;
    List<User> friends;
    ChatContact deleted;
    ChatContact queried;

    @Override
    public void onQueriedContact(ChatContact contact) {
        queried = contact;
    }

    @Override
    public void onLoadContactComplete(List<ChatContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onLoadFriendListComplete(RequestError error, List<User> users) {
        friends = users;
    }

    @Override
    public void onDeleteContactSuccess(ChatContact contact) {
        deleted = contact;
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The backend is started first so that the base URL points at it before any presenter
        // makes a request.
        PmConfig.getInstance().setBaseUrl(Backend.start());
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        // The name and version are set before open() is called so that it opens that database;
        // RecentEntriesTest uses the same pair.
        config.setVersion(22);
        config.setName("syvano.db");
        config.open();
        // Two backend users are seeded: 831 is the signed-in user and 832 the other party, with
        // the names and avatars the conversation rows are expected to carry.
        for (String id : new String[]{"831", "832"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("avatar", "http://a/" + id));
        }
        // The session user is 831, so conversations are loaded as that user sees them.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "831").put("token", "token-831"));
    }

    /**
     * The field is cleared before loading so the wait below ends only on this load's result and
     * not on an earlier list. A new presenter on each call rereads the store.
     */
    List<ChatContact> conversations() throws InterruptedException {
        contacts = null;
        ContactLoaderPresenter presenter = new ContactLoaderPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), this);
        presenter.loadContacts();
        SmsLoginFlowTest.waitFor(() -> contacts != null);
        return contacts;
    }

    @Test
    public void aReceivedMessageShowsItsSenderWithTheMessage() throws Exception {
        ChatContactManager store = new ChatContactManager();
        // The message from 832 is stored as a conversation of the signed-in user 831.
        store.refreshContact(TextMessage.create("hello", "832"), "831");
        // The count is polled because the store updates in the background; each poll runs a full
        // load through conversations().
        SmsLoginFlowTest.waitFor(() -> {
            try {
                return conversations().size() == 1;
            } catch (InterruptedException e) {
                // The condition lambda cannot throw InterruptedException, so the exception is
                // wrapped in an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        // contacts still holds the list from the last poll, the one whose size was 1.
        ChatContact contact = contacts.get(0);
        assertEquals("832", contact.friend.id);
        assertEquals("user 832", contact.friend.nickname);
        // The conversation's remark carries the text of the latest message.
        assertEquals("hello", contact.remark);

        // The next message updates the same conversation.
        store.refreshContact(TextMessage.create("again", "832"), "831");
        SmsLoginFlowTest.waitFor(() -> {
            try {
                return "again".equals(conversations().get(0).remark);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The size is read from the same list on which the remark "again" was seen, so the update
        // did not add a row.
        assertEquals(1, contacts.size());
    }

    @Test
    public void aFriendBecomesAConversationAndDeletingItEndsTheFriendship() throws Exception {
        // The friendship is added on both sides of the backend, so each user lists the other.
        Backend.get().im.friendsOf("831").add("832");
        Backend.get().im.friendsOf("832").add("831");
        FriendListPresenter friendList = new FriendListPresenter();
        friendList.attach(RuntimeEnvironment.getApplication(), this);
        friendList.loadFirstPage();
        SmsLoginFlowTest.waitFor(() -> friends != null);
        assertEquals(1, friends.size());
        // Turning the friend into a contact is expected to store a conversation, which the wait
        // below looks for.
        ChatContact contact = friendList.createContact(friends.get(0));
        SmsLoginFlowTest.waitFor(() -> {
            try {
                return conversations().size() == 1;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        ContactActionPresenter action = new ContactActionPresenter();
        action.attach(RuntimeEnvironment.getApplication(), this);
        // Deleting the contact must also end the friendship in the backend, which is checked as
        // soon as the callback has fired.
        action.deleteContact(contact);
        SmsLoginFlowTest.waitFor(() -> deleted != null);
        // Only 831's side of the friendship is checked.
        assertTrue(Backend.get().im.friendsOf("831").isEmpty());
        SmsLoginFlowTest.waitFor(() -> {
            try {
                return conversations().isEmpty();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The contact handed to the delete callback still carries its friend, even though it is
        // gone from the store.
        assertNotNull(deleted.friend);
    }

    @Test
    public void openingAChatWithAUserMakesItsConversationOnce() throws Exception {
        ContactsActivityPresenter presenter = new ContactsActivityPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), this);
        // Queries the conversation between 831 and 832; with none stored, one is made and returned
        // with the backend user's nickname.
        presenter.queryContact("831", "832");
        SmsLoginFlowTest.waitFor(() -> queried != null);
        assertEquals("user 832", queried.friend.nickname);
        SmsLoginFlowTest.waitFor(() -> {
            try {
                return conversations().size() == 1;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Reset so that the next wait ends only on the second query's callback.
        queried = null;
        presenter.queryContact("831", "832");
        SmsLoginFlowTest.waitFor(() -> queried != null);
        assertEquals("832", queried.friend.id);
        // A second query for the same pair returns the existing conversation instead of adding
        // one, so the count stays 1.
        assertEquals(1, conversations().size());
    }
}
