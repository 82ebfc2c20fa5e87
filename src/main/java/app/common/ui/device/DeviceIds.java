package app.common.ui.device;

import app.common.ui.DeviceUtils;
import app.core.ui.context.AppContextHolder;
import e.u.ui.DisplayUtils2;

/**
 * This device's ids, read with the application context; "" where the platform gives none.
 */
public class DeviceIds {

    public static String getMacAddress() {
        return DisplayUtils2.getMacAddress(AppContextHolder.getContext());
    }

    public static String getAndroidId() {
        return DisplayUtils2.getAndroidId(AppContextHolder.getContext());
    }

    public static String getImei() {
        return DisplayUtils2.getImei(AppContextHolder.getContext());
    }

    public static String getImsi() {
        return DeviceUtils.getImsi(AppContextHolder.getContext());
    }
}
