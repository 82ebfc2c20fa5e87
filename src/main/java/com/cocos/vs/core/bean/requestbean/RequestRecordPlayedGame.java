package com.cocos.vs.core.bean.requestbean;

/**
 * Tells the game platform that a user opened a game.
 */
public class RequestRecordPlayedGame {
    public int userId;
    public String authToken;
    public int gameId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
