/*
 * View callbacks for a chat room search, returning either results or failure.
 */
package com.brivotec.chat.list.mvp;

import com.brivotec.domain.ChatRoom;

import app.mvp.view.MvpView;

import java.util.List;

public interface SearchChatRoomsMvpView extends MvpView {
    void onSearchFailure();

    void onSearchSuccess(List<ChatRoom> list);
}
