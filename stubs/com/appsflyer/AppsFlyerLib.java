// Stand-in for the AppsFlyer attribution SDK: nothing is tracked or sent; init keeps the key.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    public static final AppsFlyerLib instance = new AppsFlyerLib();

    public String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void startTracking(Context context) {
    }
}
