/*
 * Callbacks for barrage sending: whether a send succeeded and the fetched balance.
 */
package com.brivotec.chat.chatroom.view.msg;

import app.mvp.view.MvpView;

public interface BarrageMsgView extends MvpView {
    void onSendBarrage(boolean success);

    void onFetchBalance(int balance);
}
