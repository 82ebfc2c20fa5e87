/*
 * Callbacks from the chat room presenter for creating a room, updating its info and uploading its
 * image, each with success and failure methods.
 */
package com.brivotec.chat.create.mvp;

import com.brivotec.domain.ChatRoom;
import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

public interface CreateChatRoomMvpView extends LoadingMvpView {

    void onCreateChatRoomSuccess(ChatRoom result);

    void onCreateFailure(RequestError error);

    void onUpdateRoomFailure(RequestError error);

    void onUpdateRoomSuccess(ChatRoom result);

    void onUpdateImageFailed(RequestError error);

    void onUpdateImageSuccess(String filePath);

}
