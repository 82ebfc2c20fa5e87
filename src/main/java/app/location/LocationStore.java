/*
 * Singleton persistent store for the last known coordinates, kept as strings under two keys of the
 * "gps-location" config. The getters prefer overrides from DebugConfig and fall back to the saved
 * value when the override is "-1". hasLocation needs both values to be non-empty.
 * updateFromLocation and saveLocation take longitude first, then latitude.
 */
package app.location;

import android.location.Location;
import android.text.TextUtils;

import app.debug.DebugConfig;
import app.userconfig.JsonConfigBase;

public class LocationStore extends JsonConfigBase {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    public static volatile LocationStore instance;

    public static final String LOCATION_LONG_KEY = "loc_long";
    public static final String LOCATION_LAT_KEY = "loc_lat";

    public String latitude = "";
    public String longitude = "";

    public static LocationStore getInstance() {
        if (instance == null) {
            synchronized (LocationStore.class) {
                if (instance == null) {
                    instance = new LocationStore();
                }
            }
        }

        return instance;
    }

    public LocationStore() {
        super("gps-location");
    }

    public String getLatitude() {
        // Re-read on every call: a debug latitude of "12.5" is returned as is, while "-1" returns
        // the stored value, or "" if none was saved.
        latitude = DebugConfig.getInstance().getLatitude().equals("-1") ? getString(LOCATION_LAT_KEY, "") : DebugConfig.getInstance().getLatitude();
        return latitude;
    }

    public String getLongitude() {
        longitude = DebugConfig.getInstance().getLongitude().equals("-1") ? getString(LOCATION_LONG_KEY, "") : DebugConfig.getInstance().getLongitude();
        return longitude;
    }

    public boolean hasLocation() {
        return !TextUtils.isEmpty(getLongitude()) && !TextUtils.isEmpty(getLatitude());
    }

    public void updateFromLocation(Location location) {
        // A null fix is ignored, so earlier coordinates stay in place.
        if (location != null) {
            saveLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        }
    }

    /**
     * Note the argument order, longitude before latitude, which is the reverse of the getter
     * pairing many callers might expect.
     */
    public void saveLocation(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        putString(LOCATION_LONG_KEY, longitude);
        putString(LOCATION_LAT_KEY, this.latitude);
    }

}
