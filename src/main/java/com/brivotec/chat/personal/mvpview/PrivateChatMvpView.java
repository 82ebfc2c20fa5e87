/*
 * Callbacks for a message screen: take loaded messages, scroll to the bottom, report whether
 * resumed.
 */
package com.brivotec.chat.personal.mvpview;

import app.mvp.view.MvpView;
import e.u.d0.message.Message2;

import java.util.List;

public interface PrivateChatMvpView extends MvpView {

    void onLoadDataSuccess(List<Message2> messageList);

    void scrollToBottom();

    boolean isResumed();
}
