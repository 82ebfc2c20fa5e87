/*
 * Resolves a contact for a pair of user ids. It first queries ChatContactManager; if nothing
 * matches, it loads the other user's profile from PrivateMessageRepository. It then builds a
 * ChatContact with the session's current user, adds it as a friend and reports it. The view
 * receives onQueriedContact only when a contact is found or created; failures produce no callback.
 */
package com.brivotec.chat.personal.contacts;

import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import app.mvp.view.MvpView;
import app.chat.repo.ChatContactManager;
import app.chat.repo.PrivateMessageRepository;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;

public class ContactsActivityPresenter extends SafePresenter<ContactsActivityPresenter.ContactActivityView> {
    public ChatContactManager contactRepo = new ChatContactManager();

    public interface ContactActivityView extends MvpView {
        void onQueriedContact(ChatContact chatContact);
    }

    public final void fetchContact(final String toUserId, String selfUserId) {
        PrivateMessageRepository repository = new PrivateMessageRepository();
        repository.getUserInfo2(toUserId, new Callback<User>() {
            @Override
            public void onComplete(RequestError error, User user) {
                if (error == null && user != null) {
                    ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), user);
                    // The contact is added before the view is told, so later local queries for the
                    // same pair can find it.
                    ContactsActivityPresenter.this.contactRepo.addFriend(contact);
                    ContactActivityView view = m();
                    view.onQueriedContact(contact);
                }
            }
        });
    }

    public void queryContact(String friendId, String uid) {
        this.contactRepo.queryContacts(uid, friendId, contacts -> {
            if (CollectionUtils.isNotEmpty(contacts)) {
                // When several contacts match, only the first is reported.
                m().onQueriedContact(contacts.get(0));
            } else {
                // With no local match, the call falls back to the network lookup.
                fetchContact(uid, friendId);
            }
        });
    }
}
