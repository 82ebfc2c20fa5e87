/*
 * Keeps the local chat contact table, keyed by the pair of friend id and current user id, through
 * an asynchronous DAO, and fetches user profiles from PrivateMessageRepository when a contact must
 * be built from scratch. Writes follow a query-then-decide pattern: queryContacts finds the row
 * for a pair, and its callback chooses to insert, update or do nothing. refreshContact is the
 * entry point for an incoming message; it updates the existing row or falls through to
 * createContactFromUser, which fetches the sender and inserts through addFriend. Event bus posts
 * tell listeners that contacts changed.
 */
package app.chat.repo;

import android.os.Handler;
import android.os.Looper;

import com.brivotec.domain.ChatContact;

import app.chat.store.ChatContactDao;
import chat.contact.model.ContactMarker;
import chat.contact.model.ContactPair;
import e.u.d0.message.Message2;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;
import app.storage.orm.callback.QueryCallback;
import app.dao.async.AsyncDao;

import java.util.Collections;
import java.util.List;

/**
 * 好友管理类
 */
public class ChatContactManager {
    public AsyncDao<ChatContact> contactDao;
    public PrivateMessageRepository userService;

    public ChatContactManager() {
        this.contactDao = AsyncDao.create(ChatContactDao.class);
        this.userService = new PrivateMessageRepository();
    }

    public void deleteFriend(ChatContact contact) {
        contactDao.delete("friend_id=? and me_id=?", new String[]{contact.friend.id, contact.user.id});
    }


    public void saveContact(ChatContact contact) {
        contactDao.insert(contact);
    }

    /**
     * Inserts only when no row exists for this friend and user pair; an existing row is left
     * untouched, unlike addContact, which updates it.
     */
    public void addFriend(final ChatContact contact) {
        this.queryContacts(contact.friend.id, contact.user.id, contacts -> {
            if (CollectionUtils.isEmpty(contacts)) {
                saveContact(contact);
            }
        });
    }

    public void createContactFromUser(final Message2 chatMessage) {
        this.userService.getUserInfo2(chatMessage.senderId, (error, user) -> {
            if (error == null && user != null) {
                ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), user);
                // A contact created from an incoming message starts with zero unread and the
                // message summary as its remark.
                contact.unreadCount = 0;
                contact.remark = chatMessage.getSummary();
                addFriend(contact);
                de.greenrobot.event.EventBus.getDefault().post(new ContactPair(contact, chatMessage));
            }
        });
    }

    public void addContact(final ChatContact contact) {
        this.queryContacts(contact.friend.id, contact.user.id, contacts -> {
            if (CollectionUtils.isEmpty(contacts)) {
                saveContact(contact);
            } else {
                updateContact(contact);
            }

            // Listeners get a ContactMarker 500 ms later on the main thread, whether the row was
            // inserted or updated.
            new Handler(Looper.getMainLooper()).postDelayed(() -> de.greenrobot.event.EventBus.getDefault().post(new ContactMarker()), 500L);
        });
    }

    public void addContactByUser(String friendId, final String lastChatHint, String hintExtra) {
        this.userService.getUserInfo2(friendId, (error, user) -> {
            if (error == null && user != null) {
                ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), user);
                // hintExtra is stored as lastMessage and lastChatHint as remark.
                contact.lastMessage = hintExtra;
                contact.remark = lastChatHint;
                addContact(contact);
            }
        });
    }

    public void queryContacts(String friendId, String meId, QueryCallback<List<ChatContact>> callback) {
        this.contactDao.query("friend_id=? and me_id=?", new String[]{friendId, meId}, callback);
    }

    public void getAllContacts(QueryCallback<List<ChatContact>> callback) {
        String meId = DefaultSession.getInstance().getCurrentUser().id;

        try {
            // Normalises the id to a non-negative number, so "-42" queries me_id "42"; an id that
            // is not an integer throws, is caught, and is used unchanged.
            meId = String.valueOf(Math.abs(Integer.parseInt(meId)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wraps the caller's callback to sort results by ChatContact's natural order; a null list
        // is passed on unsorted, and with a null callback the result is dropped.
        QueryCallback<List<ChatContact>> proxy = contacts -> {
            if (callback != null) {
                if (contacts != null) {
                    Collections.sort(contacts);
                }
                callback.onResult(contacts);
            }
        };

        this.contactDao.query("me_id=?", new String[]{meId}, proxy);
    }

    public void updateContact(ChatContact contact) {
        this.contactDao.update(contact, "friend_id=? and me_id=?", new String[]{contact.friend.id, contact.user.id});
    }

    public void refreshContact(final Message2 chatMessage, final String meId) {
        this.queryContacts(chatMessage.senderId, meId, contacts -> {
            if (CollectionUtils.isNotEmpty(contacts)) {
                // Only the first matching row is updated; its timestamp and remark come from the
                // new message.
                ChatContact contact = contacts.get(0);
                contact.timestamp = chatMessage.timestamp;
                contact.remark = chatMessage.getSummary();
                updateContact(contact);
            } else {
                createContactFromUser(chatMessage);
            }
        });
    }
}
