package app.util;

import android.content.Context;

import app.core.ui.DisplayUtils;

/**
 * The device's id for game logins and statistics: its Android id. The game keeps the first one it
 * got as the phone mark, so both names give the same value.
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        return DisplayUtils.getAndroidId(context);
    }

    public static String getPhoneMark(Context context) {
        return getDeviceId(context);
    }
}
