/*
 * Static helpers that build what the game runtime needs: Bundles of storage directories under the
 * app's files and cache dirs, Bundles describing a game package, stored launch options, and
 * download URLs for core detail JSON and game packages. Both URL builders start from
 * getServiceUrl. That method lazily picks a base from SERVICE_URLS and caches it in shared static
 * state until setServiceUrl replaces it.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.R;

import app.core.config.ApiConstants;

import java.io.File;
import java.util.Locale;
import java.util.zip.CRC32;

public class GameEnv {

    public static final String LOG_TAG = "e";

    public static final String[] SERVICE_URLS = {
        ApiConstants.BASE_URL + "game",
        "http://play.sandbox.example"
    };
    /**
     * Index of the next SERVICE_URLS entry to pick. It is wrapped by modulo before use and
     * advanced after each pick.
     */
    public static int serviceUrlIndex;
    public static String serviceUrl;

    public static Bundle createStorageBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("rt_storage_path_app", new File(context.getFilesDir(), "app").getAbsolutePath());
        bundle.putString("rt_storage_path_cache", context.getCacheDir().getAbsolutePath());
        bundle.putString("rt_storage_path_core", new File(context.getFilesDir(), "core").getAbsolutePath());
        bundle.putString("rt_storage_path_user", new File(context.getFilesDir(), "user").getAbsolutePath());
        return bundle;
    }

    public static Bundle createPackageBundle(String appId, String version, String url, String hash) {
        Bundle bundle = new Bundle();
        bundle.putString("rt_game_package_app_id", appId);
        bundle.putString("rt_game_package_version", version);
        bundle.putString("rt_game_package_url", url);
        bundle.putString("rt_game_package_hash", hash);
        return bundle;
    }

    public static String getLaunchOptions(Context context) {
        SharedPreferences accountPer = context.getSharedPreferences(context.getString(R.string.sp_file_account), Context.MODE_PRIVATE);
        // Gives null when no launch options have been saved.
        return accountPer.getString("rt_run_opt_app_launch_options", null);
    }

    public static String getServiceUrl() {
        // A new entry is picked only while nothing is cached, so rotation needs
        // setServiceUrl(null) first. With two entries and index 0, the first URL is chosen and
        // index becomes 1; a second pick gives the second URL, and index 2 wraps to 0.
        if (serviceUrl == null) {
            serviceUrlIndex %= SERVICE_URLS.length;
            serviceUrl = SERVICE_URLS[serviceUrlIndex];
            ++serviceUrlIndex;
        }
        return serviceUrl;
    }

    public static void setServiceUrl(String url) {
        Log.d(LOG_TAG, "GameEnv.setServiceURL:" + url);
        serviceUrl = url;
    }

    public static String getDetailJsonUrl(String coreVersion) {
        return String.format(Locale.US, "%s/%s/core/%s/detail.json",
            getServiceUrl(),
            "cocos-runtime-demo",
            coreVersion);
    }

    /**
     * launchOptions must be non-null; its CRC32 goes into the file name, giving
     * base/cocos-runtime-demo/cpk/12/appId.version.crc.cpk.
     */
    public static String getCpkUrl(String appId, String version, String launchOptions) {
        CRC32 crc32 = new CRC32();
        crc32.update(launchOptions.getBytes());
        long crcValue = crc32.getValue();
        return String.format(Locale.US, "%s/%s/cpk/%d/%s.%s.%s.cpk",
            getServiceUrl(),
            "cocos-runtime-demo",
            12,
            appId,
            version,
            crcValue);
    }
}
