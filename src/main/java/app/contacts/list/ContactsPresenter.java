/*
 * Loads stored contacts into a list view and keeps it updated from incoming private messages.
 * loadContacts reads every contact and hands them to the view, then initConnection registers a
 * listener on the chat transfer. Each received message is handled on the main looper 200 ms later:
 * it is saved and passed to the view. onUserChanged looks up a new sender and announces the
 * resulting contact over EventBus. detach removes the listener and any pending handling.
 */
package app.contacts.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brivotec.chat.personal.contacts.base.ContactsBaseMvpView;
import com.brivotec.domain.ChatContact;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatContactManager;
import app.chat.repo.MessageDao;
import app.chat.repo.PrivateMessageRepository;
import app.chat.sdk.ChatManager;
import chat.contact.model.ContactPair;
import im.privatechat.PrivateChatTransfer;
import im.privatechat.listener.ChatMessageListener;
import im.privatechat.listener.EmptyChatMessageListener;
import chat.router.ChannelType;
import e.u.d0.message.Message2;
import e.u.session.DefaultSession;
import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class ContactsPresenter<M extends ContactsBaseMvpView> extends SafePresenter<M> {
    public ChatContactManager contactStore;
    public MessageDao messageStore;
    public PrivateMessageRepository userService;
    public Handler handler;
    public ChatMessageListener syncCallback;
    public PrivateChatTransfer privateChatTransfer;
    public String lastUserId;

    public ContactsPresenter() {
        this.contactStore = new ChatContactManager();
        this.messageStore = new MessageDao();
        this.userService = new PrivateMessageRepository();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Clears the last message and unread count and persists the contact. A null contact is
     * ignored.
     */
    public void resetContact(ChatContact contact) {
        if (contact != null) {
            contact.lastMessage = "";
            contact.unreadCount = 0;
            this.contactStore.updateContact(contact);
        }
    }

    public void updateContact(ChatContact contact) {
        this.contactStore.updateContact(contact);
    }

    public void saveContacts(List<ChatContact> contacts) {
        for (ChatContact contact : contacts) {
            this.contactStore.saveContact(contact);
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (this.privateChatTransfer != null) {
            this.privateChatTransfer.removeListener(this.syncCallback);
        }

        this.handler.removeCallbacksAndMessages(null);
    }

    public void onUserChanged(final Message2 message) {
        // lastUserId is set before the async lookup and cleared only on success, so repeated
        // messages from one sender cause a single lookup. For example, A triggers a fetch, a
        // second A before the reply is skipped, and a message from B starts a new fetch. After a
        // failed lookup, A stays blocked until another sender arrives.
        if (TextUtils.isEmpty(this.lastUserId) || !this.lastUserId.equals(message.senderId)) {
            this.lastUserId = message.senderId;
            this.userService.getUserInfo2(this.lastUserId, (error, userInfo) -> {
                if (error == null && userInfo != null) {
                    // The new contact's unread count goes up by one and its remark becomes the
                    // message summary. Two events follow: a ContactPair with the message, then a
                    // ContactWrapper.
                    ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), userInfo);
                    contact.unreadCount++;
                    contact.remark = message.getSummary();
                    contactStore.addFriend(contact);
                    EventBus.getDefault().post(new ContactPair(contact, message));
                    ContactsPresenter.this.lastUserId = "";
                    EventBus.getDefault().post(new ContactsPresenter.ContactWrapper(contact));
                }
            });
        }
    }

    public void postMessage(Message2 message) {
        Message msg = new Message();
        msg.obj = message;
        // Handling is delayed by 200 ms on the main looper. detach drops any that are still
        // pending.
        this.handler.postDelayed(() -> {
            ContactsPresenter.this.handleMessage(message);
        }, 200L);
    }

    public void handleMessage(Message2 message) {
        this.messageStore.insertMessage(message);
        ((ContactsBaseMvpView) this.getView()).onHandleMessage(message);
    }

    public void initConnection() {
        // The null check makes only the first call fetch the transfer and register the listener.
        // The listener is added before initialize is called.
        if (this.privateChatTransfer == null) {
            this.privateChatTransfer = ChatManager.getInstance().getMessageHelper();
            this.syncCallback = new EmptyChatMessageListener() {
                @Override
                public void onMessageReceive(ChannelType type, Message2 message, Bundle extras) {
                    super.onMessageReceive(type, message, extras);
                    ContactsPresenter.this.postMessage(message);
                }
            };
            this.privateChatTransfer.addListener(this.syncCallback);
            this.privateChatTransfer.initialize();
        }
    }

    /**
     * An empty list tells the view that loading more produced nothing.
     */
    public void onLoadMoreEmpty() {
        ((ContactsBaseMvpView) this.getView()).onLoadMoreDataSet(Collections.EMPTY_LIST);
    }

    public void onContactsRefreshed(List<ChatContact> contacts) {
        ((ContactsBaseMvpView) this.getView()).onRefreshDataSet(contacts);
        this.initConnection();
    }

    public void loadContacts() {
        // Refreshing the view and starting the connection happen in onContactsRefreshed, once
        // contacts arrive.
        this.contactStore.getAllContacts(this::onContactsRefreshed);
    }

    /**
     * EventBus payload carrying a new contact. getContact returns an empty ChatContact instead of
     * null.
     */
    public static final class ContactWrapper {
        public final ChatContact contact;

        public ContactWrapper(ChatContact contact) {
            this.contact = contact;
        }

        public ChatContact getContact() {
            return this.contact == null ? new ChatContact() : this.contact;
        }
    }
}
