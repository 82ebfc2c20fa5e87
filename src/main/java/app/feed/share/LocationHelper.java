/*
 * Fetches a single location fix: startUpdates picks the network provider, else GPS, checks
 * location permission and registers locationListener; the first non-null fix is passed to
 * LocationStore, forwarded to the caller's listener and ends updates through stopUpdates. Status
 * and provider events are only logged and forwarded. isLocationAvailable is a separate static
 * check that reports true only when the network provider is enabled.
 */
package app.feed.share;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.location.LocationStore;

import java.util.List;

public class LocationHelper {
    /**
     * Used for the system service and permission checks; startUpdates returns at once when it is
     * null.
     */
    public Context context;
    /**
     * Caller's listener; each event is forwarded only when it is non-null, so null is allowed.
     */
    public LocationListener callback;
    /**
     * Assigned only in startUpdates, so stopUpdates does nothing before that.
     */
    public LocationManager locationManager;
    /**
     * Provider chosen by the last startUpdates call that found one.
     */
    public String provider;

    /**
     * Registered with the LocationManager in place of callback, so a fix can be stored and updates
     * stopped before or after forwarding.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("LocationUtils", "onLocationChanged: " + location);
            if (location == null) return;
            float accuracy = location.getAccuracy();
            // The fix reaches LocationStore before the callback runs.
            LocationStore.getInstance().updateFromLocation(location);
            if (callback != null) {
                callback.onLocationChanged(location);
            }
            // Unregisters right after forwarding the first fix; another startUpdates call is
            // needed for a new one.
            stopUpdates();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("LocationUtils", "onStatusChanged: " + provider + "  " + status + "  " + extras);
            if (callback != null) {
                callback.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("LocationUtils", "onProviderEnabled: " + provider);
            if (callback != null) {
                callback.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("LocationUtils", "onProviderDisabled: " + provider);
            if (callback != null) {
                callback.onProviderDisabled(provider);
            }
        }
    };

    public LocationHelper(Context context, LocationListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 判断网络位置提供器是否可用
     *
     * @return true 表示网络定位可用
     */
    public static boolean isLocationAvailable(Context context) {
        if (context == null) return false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        // 获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // A GPS-only device returns false here, even though startUpdates would use GPS.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是网络定位
            Log.d("LocationUtils", "网络定位");
            return true;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS定位
            Log.d("LocationUtils", "GPS定位");
            return false;
        } else {
            // 当没有可用的位置提供器时，只记录日志
            Log.d("LocationUtils", "无可用的位置提供器");
            return false;
        }
    }

    public final void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void startUpdates() {
        if (context == null) return;
        //获取地理位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // Network wins when both are enabled; with neither, nothing is registered and provider
        // keeps its old value.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            Log.d("LocationUtils", "如果是网络定位");
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            Log.d("LocationUtils", "如果是GPS定位");
            provider = LocationManager.GPS_PROVIDER;
        } else {
            //当没有可用的位置提供器时，只记录日志
            Log.d("LocationUtils", "没有可用的位置提供器");
            return;
        }
        // On API 23 and above, returns without registering unless fine or coarse location is
        // granted; either one suffices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Same fine-or-coarse test, applied without the SDK gate.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // minTime 0 and minDistance 0 ask for updates as often as the provider delivers them; the
        // listener stops them after the first fix.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
    }

}
