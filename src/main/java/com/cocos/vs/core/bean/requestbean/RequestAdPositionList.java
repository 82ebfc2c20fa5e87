package com.cocos.vs.core.bean.requestbean;

/**
 * Asks for the ad positions of a game's cocos ad unit.
 */
public class RequestAdPositionList {
    public int userId;
    public String authToken;
    public int gameId;
    public String cocoUnitId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCocoUnitId(String cocoUnitId) {
        this.cocoUnitId = cocoUnitId;
    }
}
