/*
 * Loads every stored contact through ChatContactManager and passes the list to the view's
 * onLoadContactComplete when the callback fires.
 */
package app.contacts.loader;

import com.brivotec.chat.personal.contacts.loader.ContactLoaderMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatContactManager;

public class ContactLoaderPresenter extends SafePresenter<ContactLoaderMvpView> {
    public ChatContactManager contactStore;

    public ContactLoaderPresenter() {
        this.contactStore = new ChatContactManager();
    }

    public void loadContacts() {
        this.contactStore.getAllContacts(chatContacts -> {
            getView().onLoadContactComplete(chatContacts);
        });
    }
}
