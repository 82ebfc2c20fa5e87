/*
 * Declares the results the join presenter reports back to the dialog, each with a RequestError and
 * a result; showing and hiding loading comes from LoadingMvpView.
 */
package com.brivotec.chat.join;

import com.brivotec.domain.ChatUser;
import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

import java.util.List;

/**
 * 申请加入房间的view
 */

public interface ChatRoomJoinMvpView extends LoadingMvpView {

    void onCancelJoinRoomComplete(RequestError requestError, boolean result);

    void onFetchJoinedUsersComplete(RequestError requestError, List<ChatUser> onlineUsers);

    void fetchJoinApplicantListComplete(RequestError requestError, List<ChatUser> resultList);

    void onQuitJoinedRoomComplete(RequestError requestError, boolean result);

    /**
     * The dialog treats status 1 as joined and 0 as applied.
     */
    void onFetchUserJoinRoomStatusComplete(RequestError requestError, int status);

    void onRequestJoinRoomComplete(RequestError requestError, boolean result);
}
