/*
 * View contract for contact lists: refresh and load-more callbacks for ChatContact, plus a message
 * hook.
 */
package com.brivotec.chat.personal.contacts.base;

import com.brivotec.domain.ChatContact;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import e.u.d0.message.Message2;

public interface ContactsBaseMvpView extends RefreshAndLoadMvpView<ChatContact> {
    void onHandleMessage(Message2 message);
}
