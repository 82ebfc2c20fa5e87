/*
 * Callback the guarder presenter uses to return a fetched seat or a request error.
 */
package com.brivotec.chat.chatroom.view.protector;

import app.chatroom.model.MicSeat;
import app.error2.RequestError;
import app.mvp.view.MvpView;

public interface ChatRoomGuarderMvpView extends MvpView {
    void onFetchDataComplete(RequestError requestError, MicSeat micSeat);
}
