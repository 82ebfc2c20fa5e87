/*
 * View callbacks for the outcome of loading hot chat rooms, either a list or failure.
 */
package com.brivotec.chat.list.mvp;

import com.brivotec.domain.ChatRoom;

import app.mvp.view.MvpView;

import java.util.List;

public interface HotChatRoomMvpView extends MvpView {
    void onLoadHotChatRoomFailure();

    void onLoadHotChatRoomSuccess(List<ChatRoom> list);
}
