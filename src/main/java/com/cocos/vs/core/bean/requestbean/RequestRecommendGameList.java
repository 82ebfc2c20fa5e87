package com.cocos.vs.core.bean.requestbean;

/**
 * What the games recommended beside a game, or a game's gift packs, are asked with: the user and
 * the game.
 */
public class RequestRecommendGameList {
    public String authToken;
    public int userId;
    public int gameId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
