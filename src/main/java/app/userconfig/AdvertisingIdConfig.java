/*
 * Caches the device advertising ID in the "tg_aid" preferences. loadAdvertisingId prefers the
 * stored value; otherwise it asks DeviceUtils and stores any non-empty answer. The value lives in
 * a static field, so getAdvertisingId returns "" until loadAdvertisingId or generateTestId has
 * run.
 */
package app.userconfig;

import android.text.TextUtils;

import app.global.AppContext;
import app.common.ui.DeviceUtils;
import app.util2.PrefsStore;

public class AdvertisingIdConfig extends PrefsStore {
    public static final AdvertisingIdConfig instance = new AdvertisingIdConfig();
    public static String advertisingId = "";

    public AdvertisingIdConfig() {
        super("tg_aid");
    }

    public static AdvertisingIdConfig getInstance() {
        return instance;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void loadAdvertisingId() {
        advertisingId = getPreferences().getString("adverting_id", "");
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = DeviceUtils.getAdvertisingId(AppContext.getAppContext());
            if (!TextUtils.isEmpty(advertisingId)) {
                getPreferences().edit().putString("adverting_id", advertisingId).apply();
            }
        }
    }

    public void generateTestId() {
        // Replaces only the in-memory ID with a time-based one; the stored preference is not
        // touched.
        advertisingId = "test_" + System.currentTimeMillis();
    }
}
