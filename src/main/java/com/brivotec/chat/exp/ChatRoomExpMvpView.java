/*
 * Result callbacks for loading a room's exp, implemented by ChatRoomExpBoardHelper and
 * ChatRoomExpDetailActivity.
 */
package com.brivotec.chat.exp;

import com.brivotec.domain.ChatRoomExp;

import app.error2.RequestError;
import app.mvp.view.MvpView;

public interface ChatRoomExpMvpView extends MvpView {
    void onGetExpSuccess(ChatRoomExp exp);

    void onGetExpFailed(RequestError error);
}
