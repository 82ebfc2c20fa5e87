package com.cocos.vs.core.bean;

/**
 * What the ad page asks the app for: the channel, the game and the user's token.
 */
public class AdParams {
    public String channelId;
    public String gameId;
    public String authToken;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
