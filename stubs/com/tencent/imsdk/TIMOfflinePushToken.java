// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the device's push token for a push business.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    public final long businessId;
    public final String token;

    public TIMOfflinePushToken(long businessId, String token) {
        this.businessId = businessId;
        this.token = token;
    }
}
