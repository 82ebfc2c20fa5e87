/*
 * View callbacks for ChatGamePresenter: a game list, and the consumption-guide reply with its
 * validity flag.
 */
package com.brivotec.chat.chatroom.game;

import com.brivotec.domain.ChatRoomGame;

import app.mvp.view.MvpView;

import java.util.List;

import org.json.JSONObject;

public interface ChatGameView extends MvpView {

        void onFetchGames(List<ChatRoomGame> items);

        void onConsumptionGuide(boolean valid, JSONObject result);
}
