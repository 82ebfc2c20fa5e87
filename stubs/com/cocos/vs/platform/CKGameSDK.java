// Stand-in for the cocos game SDK host's entry point (com.cocos.vs.platform.CKGameSDK), an outside
// game platform program: the config that the host hands the SDK (nothing here sets it, so every
// value is empty and the app treats the user as a guest of the platform) and the web view set-up
// for a second process.
package com.cocos.vs.platform;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

public final class CKGameSDK {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    /** A web view in a process other than the app's main one keeps its data in a folder of that process. */
    public static void supportWebviewMultiProcess(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String process = Application.getProcessName();
            if (process != null && !process.equals(context.getPackageName())) {
                WebView.setDataDirectorySuffix(process);
            }
        }
    }

    /** The host's values for the platform: its user, channel and game. */
    public static final class Config {
        public String timeStamp = "", channelId = "", openId = "", token = "", headPortraitUrl = "", userName = "",
                userSex = "", userAge = "", userAddress = "", deviceId = "", gameId = "", paySourceType = "", isLoginState = "";

        public String getTimeStamp() { return timeStamp; }
        public String getChannelId() { return channelId; }
        public String getOpenId() { return openId; }
        public String getToken() { return token; }
        public String getHeadPortraitUrl() { return headPortraitUrl; }
        public String getUserName() { return userName; }
        public String getUserSex() { return userSex; }
        public String getUserAge() { return userAge; }
        public String getUserAddress() { return userAddress; }
        public String getDeviceId() { return deviceId; }
        public String getGameId() { return gameId; }
        public String getPaySourceType() { return paySourceType; }
        public String getIsLoginState() { return isLoginState; }
    }
}
