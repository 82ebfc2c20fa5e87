/*
 * Contact list with refresh and load-more turned off. ContactsPresenter reloads the contacts on
 * every resume. A second presenter, ContactActionPresenter, handles deletions, and a row is
 * removed only when its deletion succeeds. The host activity selects a contact through
 * setShowChatDetailContact.
 */
package com.brivotec.chat.personal.contacts;

import android.os.Bundle;

import com.brivotec.chat.personal.contacts.action.ContactActionMvpView;
import com.brivotec.chat.personal.contacts.base.ContactsBaseFragment;
import com.brivotec.chat.personal.contacts.base.ContactsBaseMvpView;
import com.brivotec.domain.ChatContact;

import app.contacts.action.ContactActionPresenter;
import app.contacts.list.ContactsPresenter;
import app.chat.analytics.ChatEventTracker;

public class ContactsFragment extends ContactsBaseFragment<ContactsPresenter> implements ContactActionMvpView, ContactsBaseMvpView {
    public ContactActionPresenter contactActions;


    @Override
    public void initPresenter() {
        presenter = new ContactsPresenter<>();
        presenter.i(getContext(), this);
        contactActions = new ContactActionPresenter();
        contactActions.i(getContext(), this);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Set before super.initWidgets so the base class sees both flags while it sets up the
        // list.
        refreshDisabled = true;
        loadMoreDisabled = true;
        super.initWidgets(savedInstanceState);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // A delete tap records the event and sends the request; the row stays until
        // onDeleteContactSuccess removes it.
        adapter.setListener((contact, position) -> {
            ChatEventTracker.sendDeleteFriends();

            if (contactActions != null) {
                contactActions.deleteContact(contact);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the action presenter attached in initPresenter.
        contactActions.j();
    }

    @Override
    public void onDeleteContactSuccess(ChatContact contact) {
        this.adapter.removeItem(contact);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list shows contacts added or removed elsewhere.
        this.presenter.loadContacts();
    }

    /**
     * Sets the base class's currentContact, passes the contact to the presenter, and redraws every
     * row.
     */
    public void setShowChatDetailContact(ChatContact contact) {
        currentContact = contact;
        this.presenter.resetContact(contact);
        this.adapter.notifyDataSetChanged();
    }
}
