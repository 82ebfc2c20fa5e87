/*
 * Builds the common parameter map attached to outgoing statistics requests. The map is a static
 * ConcurrentHashMap shared by every caller and returned live, so later calls update what earlier
 * callers hold. Values fixed for the process, such as version, package, device ids and channel,
 * are written only on the first call. Session, network, language, location, experiment and country
 * values are rewritten on each call. Apart from flag_id and variant_id, a key put earlier stays in
 * the map when its condition later fails.
 */
package app.stats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.core.ui.DisplayUtils;
import e.u.ui.PermissionUtils;
import app.common.ui.channel.ChannelInfo;
import app.core.ui.context.AppContextHolder;
import app.common.ui.device.DeviceIds;
import app.util2.DeviceBrand;
import app.config3.DynamicConfig;
import app.debug.DebugConfig;
import app.location.LocationStore;
import app.userconfig.AdvertisingIdConfig;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class CommonParams {

    public static volatile CommonParams instance;

    public static CommonParams getInstance() {
        if (instance == null) {
            synchronized (CommonParams.class) {
                if (instance == null) {
                    instance = new CommonParams();
                }
            }
        }

        return instance;
    }

    /**
     * ConcurrentHashMap rejects null values, so every value put here must be non-null; only puts
     * inside the try blocks have such a failure caught.
     */
    public static Map<String, String> commonParams = new ConcurrentHashMap<>();

    public Map<String, String> getCommonParams() {
        Context context = AppContextHolder.getContext();
        // values that do not change during the process are filled only once
        if (commonParams.size() == 0) {
            commonParams.put("os", "android");
            commonParams.put("version", DisplayUtils.getVersionName(context));
            commonParams.put("vcode", DisplayUtils.getVersionCode(context));
            commonParams.put("pkg", context.getPackageName());

            commonParams.put("mac", DeviceIds.getMacAddress());
            commonParams.put("android_id", DeviceIds.getAndroidId());
            String channel = ChannelInfo.getInstance().channel;
            commonParams.put("channel", channel);

            // A failure here is printed and the keys after the failing one in this block are
            // skipped; because the map is no longer empty afterwards they are never retried.
            try {
                commonParams.put("brand", DeviceBrand.getInstance().getBrand());
                commonParams.put("device", Build.MODEL);
                // This is the short, non-daylight name of the default zone.
                String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                commonParams.put("timezone", timeZone);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            commonParams.put("os_v", String.valueOf(Build.VERSION.SDK_INT));
        }

        if (UserSession.getInstance().getUser() != null) {
            // did is only refreshed while a user is signed in.
            commonParams.put("did", UserSession.getInstance().getDid());
        }

        commonParams.put("ntype", DisplayUtils.getNetworkType(context));
        commonParams.put("aid", AdvertisingIdConfig.getInstance().getAdvertisingId());
        String op = DisplayUtils.getOperatorName(context);
        // A missing operator name is sent as "unknown" rather than omitted.
        if (TextUtils.isEmpty(op)) {
            op = "unknown";
        }


        try {
            commonParams.put("lang", LanguageManager.getInstance().getLanguageCode());
            commonParams.put("ui_lang", LanguageManager.getInstance().getEffectiveLanguage());
            commonParams.put("operator", op);
            // IMEI and IMSI are only read when the phone-state permission is granted.
            if (PermissionUtils.hasPhoneStatePermission(context)) {
                commonParams.put("imei", DeviceIds.getImei());
                commonParams.put("imsi", DeviceIds.getImsi());
            }

            String longitude = LocationStore.getInstance().getLongitude();
            if (!TextUtils.isEmpty(longitude)) {
                commonParams.put("lng", longitude);
            }

            String latitude = LocationStore.getInstance().getLatitude();
            if (!TextUtils.isEmpty(latitude)) {
                commonParams.put("lat", latitude);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String group = DynamicConfig.getInstance().getGroup();
        if (!TextUtils.isEmpty(group)) {
            commonParams.put("group", group);
        }

        // Both ids at -1 means no experiment override, so both keys are removed; if either is set
        // both are sent, e.g. flag 3 with variant -1 gives flag_id "3" and variant_id "-1".
        if (DebugConfig.getInstance().getFlagId() == -1 && DebugConfig.getInstance().getVariantId() == -1) {
            commonParams.remove("flag_id");
            commonParams.remove("variant_id");
        } else {
            commonParams.put("flag_id", DebugConfig.getInstance().getFlagId() + "");
            commonParams.put("variant_id", DebugConfig.getInstance().getVariantId() + "");
        }

        commonParams.put("country_code", LanguageManager.getInstance().getCountryCode());

        return commonParams;
    }
}
