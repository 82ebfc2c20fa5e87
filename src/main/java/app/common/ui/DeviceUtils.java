package app.common.ui;

import android.content.Context;

import e.u.ui.DisplayUtils2;

/**
 * Device facts for payment and ad settings.
 */
public class DeviceUtils {

    /**
     * The advertising id is handed out by Google Play services, which this build has not; no id is
     * known, so the answer is "" and callers ask again later.
     */
    public static String getAdvertisingId(Context context) {
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        return DisplayUtils2.isNetworkConnected(context);
    }
}
