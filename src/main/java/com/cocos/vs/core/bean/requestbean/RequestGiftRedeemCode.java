package com.cocos.vs.core.bean.requestbean;

/**
 * What a gift pack's redeem sends: the user, the game and the pack.
 */
public class RequestGiftRedeemCode {
    public String authToken;
    public int userId;
    public int gameId;
    public int giftId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
