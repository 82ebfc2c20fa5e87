// Stand-in for AppsFlyer's properties. No attribution server answers here, so there is no
// referrer.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerProperties {
    public static final AppsFlyerProperties instance = new AppsFlyerProperties();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public String getReferrer(Context context) {
        return null;
    }
}
