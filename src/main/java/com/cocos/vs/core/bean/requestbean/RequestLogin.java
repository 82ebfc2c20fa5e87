package com.cocos.vs.core.bean.requestbean;

/**
 * A login to the game platform with the host channel's account and the device it runs on.
 */
public class RequestLogin {
    public String deviceId;
    public String deviceType;
    public String channelOpenId;
    public String channelAuthToken;
    public String channelNickName;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    public void setChannelAuthToken(String channelAuthToken) {
        this.channelAuthToken = channelAuthToken;
    }

    public void setChannelNickName(String channelNickName) {
        this.channelNickName = channelNickName;
    }
}
