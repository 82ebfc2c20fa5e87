/*
 * Carries the user and game, the cocos unit id, and one publisher id and position id. Both of
 * those are Strings, the form in which ResponseAdListPositionInfo answers with a publisherId and
 * positions grouped by ad type. Every field is set one by one, and an unset String stays null.
 */
package com.cocos.vs.core.bean.requestbean;

/**
 * Reports an ad shown in a game: its unit, publisher, position and the device.
 */
public class RequestRecordShowSuccessAd {
    public int userId;
    public String authToken;
    public int gameId;
    public String cocoUnitId;
    public String publisherId;
    public String positionId;
    public String deviceId;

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

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
