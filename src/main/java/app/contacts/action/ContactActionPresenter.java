/*
 * Deletes a contact. It asks PrivateMessageRepo to remove the friendship between the contact's
 * user and friend ids, then on a confirmed result removes the contact from local storage and
 * notifies the attached view.
 */
package app.contacts.action;

import com.brivotec.chat.personal.contacts.action.ContactActionMvpView;
import com.brivotec.domain.ChatContact;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatContactManager;
import app.chat.repo.PrivateMessageRepo;

public class ContactActionPresenter extends SafePresenter<ContactActionMvpView> {
    public PrivateMessageRepo privateMessageRepo;
    public ChatContactManager chatContactManager;

    public ContactActionPresenter() {
        this.privateMessageRepo = new PrivateMessageRepo();
        this.chatContactManager = new ChatContactManager();
    }

    public void deleteContact(final ChatContact chatContact) {
        this.privateMessageRepo.removeFriend(chatContact.user.id, chatContact.friend.id, (error, success) -> {
            if (!isViewAttached()) {
                return;
            }
            // Local removal and the view callback happen only when success is non-null true and
            // error is null. Failures, and replies arriving after the view detaches, change
            // nothing.
            if (success != null && success && error == null) {
                chatContactManager.deleteFriend(chatContact);
                getView().onDeleteContactSuccess(chatContact);
            }
        });
    }
}
