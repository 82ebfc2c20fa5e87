/*
 * Callbacks a view implements to learn whether blocking a chat contact succeeded or failed.
 */
package com.brivotec.chat.block;

import com.brivotec.domain.ChatContact;

import app.mvp.view.MvpView;

public interface PmBlockUserMvpView extends MvpView {
    void onBlockSuccess(ChatContact contact);


    void onBlockFailure(ChatContact contact);
}
