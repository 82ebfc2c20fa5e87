// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the user's session events.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
