/*
 * Extends the shared contacts presenter for the main message tab and handles incoming chat
 * messages. A received message updates the matching contact through MainMessagePresenter, then the
 * adapter is re-sorted, the global unread count refreshed and the changed contact broadcast. A
 * sender not yet in the list is passed to onUserChanged. A push notification appears only when the
 * user is not on the chat page and not in that sender's conversation.
 */
package app.main.message;

import com.brivotec.chat.personal.contacts.base.ContactsBaseMvpView;
import com.brivotec.domain.ChatContact;
import com.syvano.MessageItem;

import chat.message.unread.MessageUnreadCenter;
import app.contacts.list.ContactsPresenter.ContactWrapper;
import push.notify.PushNotifier;
import e.u.d0.message.Message2;
import e.u.session.DefaultSession;

import java.util.List;

public class ContactsPresenter extends app.contacts.list.ContactsPresenter<ContactsBaseMvpView> {

    /**
     * Supplies updateContact and countUnread; setPresenter can swap in the instance that drives
     * the tab.
     */
    public MainMessagePresenter mainMessagePresenter = new MainMessagePresenter();


    public void deleteContact(ChatContact contact) {
        contactStore.deleteFriend(contact);
    }

    public void setPresenter(MainMessagePresenter mainMessagePresenter) {
        this.mainMessagePresenter = mainMessagePresenter;
    }

    public void onMessageReceived(
            boolean isChatPage,
            MessageAdapter adapter,
            ChatContact lastContact,
            Message2 message
    ) {

        // Messages whose owner id differs from the signed-in user are ignored.
        if (!message.userId.equals(DefaultSession.getInstance().getCurrentUser().id)) {
            return;
        }

        List<MessageItem> messages = adapter.getItems();
        ChatContact updatedContact = mainMessagePresenter.updateContact(messages, message);
        if (updatedContact != null) {
            // Runs before the store update and the re-sort; updatedContact already carries the new
            // unread count and summary.
            showNotification(isChatPage, lastContact, updatedContact, message);

            updateContact(updatedContact);
            adapter.sortAndRefresh();

            MessageUnreadCenter.getInstance().updateCount(MainMessagePresenter.countUnread(adapter.getItems()));
            // update contact status on the display.
            de.greenrobot.event.EventBus.getDefault().post(new ContactWrapper(updatedContact));
        } else { // sender is not in the list yet.
            onUserChanged(message);
        }

    }

    public void showNotification(
            boolean isChatPage,
            ChatContact lastContact,
            ChatContact updatedContact,
            Message2 msg
    ) {

        if (isChatPage) {
            return;
        }

        if (updatedContact.friend == null || msg == null) {
            return;
        }

        // 258 is the flag value MainMessagePresenter.sendMessage stamps on the messages it sends,
        // so those raise no notification.
        if (msg.flags == 258) {
            return;
        }

        // Don't notify if open the current chat.
        if (lastContact != null && lastContact.friend.id.equals(msg.senderId)) {
            return;
        }

        PushNotifier.getInstance().showNotification(
                updatedContact.friend.nickname,
                getContext(),
                updatedContact.friend.id,
                updatedContact.user.id,
                msg.getSummary()
        );
    }
}
