package app.common.ui;

import android.content.Context;
import android.provider.Settings;

import app.core.ui.DisplayUtils;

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

    /**
     * The device's Android id, or "" when it has none.
     */
    public static String getAid(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid != null ? aid : "";
    }

    /**
     * The SIM's subscriber id needs a permission that the app does not hold: none is known, so the
     * answer is "".
     */
    public static String getImsi(Context context) {
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        return DisplayUtils.isNetworkConnected(context);
    }
}
