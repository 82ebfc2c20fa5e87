/*
 * Callback a view implements to receive the full list of loaded contacts.
 */
package com.brivotec.chat.personal.contacts.loader;

import com.brivotec.domain.ChatContact;

import app.mvp.view.MvpView;

import java.util.List;

public interface ContactLoaderMvpView extends MvpView {
    void onLoadContactComplete(List<ChatContact> contacts);
}
