/*
 * Callbacks for the chat room home screen: the user's own room, and the result of loading a room's
 * info.
 */
package com.brivotec.chat.list.mvp;

import androidx.annotation.Nullable;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;

import app.mvp.view.MvpView;

public interface MainChatRoomMvpView extends MvpView {
    void onFetchMyRoom(ChatRoom chatRoom, boolean openAfterFetch);

    void onFetchRoomInfoSuccess(boolean success, @Nullable ChatRoom chatRoom, @Nullable ChatUser chatUser);
}
