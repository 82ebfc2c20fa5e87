/*
 * Keeps developer overrides in a JSON-backed config named "debug_config", reached through a lazily
 * created singleton guarded by double-checked locking on the volatile instance field. Location is
 * cached in fields after the first read. Flag and variant ids use -1 to mean unset, which
 * CommonParams checks before sending them.
 */
package app.debug;

import android.text.TextUtils;

import app.userconfig.JsonConfigBase;

public class DebugConfig extends JsonConfigBase {
    public static volatile DebugConfig instance;

    public static DebugConfig getInstance() {
        if (instance == null) {
            synchronized (DebugConfig.class) {
                if (instance == null) {
                    instance = new DebugConfig();
                }
            }
        }

        return instance;
    }

    public String longitude;
    public String latitude;

    public DebugConfig() {
        super("debug_config");
    }

    public String getLatitude() {
        // An empty cache falls back to storage with default "-1"; since "-1" is non-empty it is
        // then cached and storage is not read again until setLocation.
        if (TextUtils.isEmpty(latitude)) {
            latitude = getString("loc_lat", "-1");
        }
        return latitude;
    }

    public String getLongitude() {
        if (TextUtils.isEmpty(longitude)) {
            longitude = getString("loc_long", "-1");
        }
        return longitude;
    }

    /**
     * Takes longitude first; updates the cached fields and the stored values together.
     */
    public void setLocation(String longitude, String latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        putString("loc_long", longitude);
        putString("loc_lat", this.latitude);
    }

    public boolean isDebugWebview() {
        return getBoolean("debug_webview", false);
    }

    public void enableWebview() {
        putBoolean("debug_webview", true);
    }

    public int getFlagId() {
        return getInt("flag_id", -1);
    }

    public void setFlagId(int flagId) {
        putInt("flag_id", flagId);
    }

    public int getVariantId() {
        return getInt("variant_id", -1);
    }

    public void setVariantId(int variantId) {
        putInt("variant_id", variantId);
    }
}
