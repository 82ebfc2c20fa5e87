/*
 * Callback through which a block request hands its error and success flag back to the view.
 */
package com.brivotec.chat.chatroom.block;

import app.mvp.view.MvpView;
import app.error2.RequestError;

public interface ChatBlockUsersMvpView extends MvpView {
    void onBlocked(RequestError error, boolean isSuccess);
}
