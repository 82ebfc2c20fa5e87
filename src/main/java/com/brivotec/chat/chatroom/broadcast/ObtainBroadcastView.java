/*
 * Callback for a view that is told when a broadcast send succeeds.
 */
package com.brivotec.chat.chatroom.broadcast;

import app.mvp.view.MvpView;

public interface ObtainBroadcastView extends MvpView {

    /**
     * 发送广播成功
     */
    void onSendSuccessful();
}
