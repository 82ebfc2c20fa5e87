// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the logged-in user's listeners and settings.
package com.tencent.imsdk;

/**
 * TIMManager calls only the connection listener, and only on login.
 */
public class TIMUserConfig {
    public TIMUserStatusListener userStatusListener;
    public TIMConnListener connectionListener;
    public TIMGroupEventListener groupEventListener;
    public TIMRefreshListener refreshListener;
    public boolean readReceipt;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }
}
