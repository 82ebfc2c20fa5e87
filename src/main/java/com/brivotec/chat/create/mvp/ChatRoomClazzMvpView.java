/*
 * Callbacks a presenter uses to report room class fetches, balance fetches and room info updates
 * to a view, each with success and failure methods.
 */
package com.brivotec.chat.create.mvp;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomClazz;
import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

import java.util.List;

public interface ChatRoomClazzMvpView extends LoadingMvpView {
    void onFetchRoomClazzSuccess(List<ChatRoomClazz> clazzes);

    void onFetchRoomClazzFailed();

    void onFetchBalanceSuccess(int balance);

    void onFetchBalanceFailed();

    void onUpdateFailure(RequestError error);

    void onUpdateInfoSuccess(ChatRoom chatRoom);

}
