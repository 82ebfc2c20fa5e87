package com.cocos.vs.core.bean.cache;

/**
 * What the host app handed the game SDK when it started it: channel, payment source, ad and device
 * ids. Kept in memory; a value stays until the host hands in another.
 */
public class HostInfoCache {

    public static final HostInfoCache INSTANCE = new HostInfoCache();

    /** Test ads are shown only when this is set. */
    public static boolean testAd;

    public String channelId;
    public String paySourceType;
    public String adId;
    public String deviceId;
    public boolean show = true;

    public static HostInfoCache getInstance() {
        return INSTANCE;
    }

    public static boolean isTestAd() {
        return testAd;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPaySourceType() {
        return paySourceType;
    }

    public void setPaySourceType(String paySourceType) {
        this.paySourceType = paySourceType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
