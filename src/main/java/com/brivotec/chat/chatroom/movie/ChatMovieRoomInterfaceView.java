/*
 * Declares the two movie callbacks ChatMovieRoomView forwards to its presenter: a full state
 * snapshot and a single status action.
 */
package com.brivotec.chat.chatroom.movie;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;

import app.movie.model.MovieStateInfo;
import app.movie.model.MovieStatusInfo;

public interface ChatMovieRoomInterfaceView extends ChatRoomInterfaceView {
    void onMovieStateResp(MovieStateInfo movieStateInfo);

    void onMovieStatusAction(MovieStatusInfo movieStatusInfo);
}
