// Stand-in for the game platform's advertising-ID client, which asks Google Play services (an ad
// service that isn't rebuilt) for the device's ad ID. Like the client, it fails when the Play Store
// isn't installed; where it is, the ID service itself can't be reached, so it fails too, and the
// caller goes on without an ad ID.
package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        throw new IllegalStateException("Google Play services' advertising ID service is not available");
    }
}
