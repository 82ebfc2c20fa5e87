/*
 * Presenter callback for a page of room users; loadMore tells append from replace.
 */
package com.brivotec.chat.chatroom.fragment;

import com.brivotec.domain.ChatUser;

import app.mvp.view.MvpView;

import java.util.List;

public interface ChatRoomUserView extends MvpView {

    void onFetchUsers(List<ChatUser> users, boolean loadMore);

}
