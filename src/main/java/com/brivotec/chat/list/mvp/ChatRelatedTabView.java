package com.brivotec.chat.list.mvp;

import com.brivotec.domain.ChatRoom;
import com.simple.mvp.views.LoadingMvpView;

/**
 * Receives the user's own room and the room the user joined.
 */
public interface ChatRelatedTabView extends LoadingMvpView {
    void onFetchUserChatRoom(ChatRoom room);

    void onFetchJoinedRoomComplete(ChatRoom room);
}
