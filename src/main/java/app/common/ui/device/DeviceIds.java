/*
 * Static shortcuts that take the application context from AppContextHolder and pass it on. Three
 * ids come from DisplayUtils, and the IMSI comes from DeviceUtils.getImsi, which as shown always
 * returns "".
 */
package app.common.ui.device;

import app.common.ui.DeviceUtils;
import app.core.ui.context.AppContextHolder;
import app.core.ui.DisplayUtils;

/**
 * This device's ids, read with the application context; "" where the platform gives none.
 */
public class DeviceIds {

    public static String getMacAddress() {
        return DisplayUtils.getMacAddress(AppContextHolder.getContext());
    }

    public static String getAndroidId() {
        return DisplayUtils.getAndroidId(AppContextHolder.getContext());
    }

    public static String getImei() {
        return DisplayUtils.getImei(AppContextHolder.getContext());
    }

    public static String getImsi() {
        return DeviceUtils.getImsi(AppContextHolder.getContext());
    }
}
