// Stand-in for the Facebook SDK's start-up: keeps the application context; nothing is sent.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
