/*
 * Callback a view implements to learn which contact was just deleted.
 */
package com.brivotec.chat.personal.contacts.action;

import com.brivotec.domain.ChatContact;

import app.mvp.view.MvpView;

public interface ContactActionMvpView extends MvpView {
    void onDeleteContactSuccess(ChatContact contact);
}
