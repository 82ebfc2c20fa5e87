// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the SDK's settings.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public final int sdkAppId;
    public String logPath;
    public boolean logPrint;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        this.logPrint = enable;
        return this;
    }
}
