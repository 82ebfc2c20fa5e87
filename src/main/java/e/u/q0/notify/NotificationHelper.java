/*
 * Holds static helpers around Android notifications: a check of the app-level notification
 * setting, creation of a high-importance channel on Oreo and later, a split of devices by the ROM
 * name RomConfig reports, and conversion of string maps into Bundles. The two extra maps are
 * shared, process-wide mutable state filled by the put methods, and toBundle can turn either one
 * into a Bundle.
 */
package e.u.q0.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import e.u.ui.rom.RomConfig;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    public final static Map<String, String> primaryExtras = new HashMap<>();
    public final static Map<String, String> secondaryExtras = new HashMap<>();

    /**
     * Returns true when no context is given; otherwise the answer comes from
     * NotificationManagerCompat.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        boolean enabled = true;
        if (context != null) {
            NotificationManagerCompat nc = NotificationManagerCompat.from(context);
            return nc.areNotificationsEnabled();
        }
        return enabled;
    }

    public static void createChannel(Context context, int channelRes, boolean enableVibration, boolean muteSound) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {  // Android Oreo
            return;
        }

        final String name = context.getString(channelRes);
        final String description = name;
        final int importance = NotificationManager.IMPORTANCE_HIGH;

        // The one resource string is used as channel id, name and description, so every call with
        // the same resource targets the same channel id.
        NotificationChannel channel = new NotificationChannel(name, name, importance);

        channel.setDescription(description);
        channel.setShowBadge(true);
        channel.enableLights(true);
        channel.enableVibration(enableVibration);

        if (muteSound) {
            // Passing null for both sound and audio attributes makes the channel silent.
            channel.setSound(null, null);
        }

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    // true when the ROM is unknown or none of the listed vendor ROMs
    public static boolean isStandardRom() {
        String romName = RomConfig.getInstance().getRomName();
        // The comparison is exact and case-sensitive: "MIUI" gives false, while "miui", an empty
        // string or null gives true.
        boolean standard = TextUtils.isEmpty(romName) || (!TextUtils.isEmpty(romName) && !romName.equals("EMUI") && !romName.equals("MIUI") && !romName.equals("FLYME") && !romName.equals("VIVO") && !romName.equals("OPPO"));
        return standard;
    }

    public static boolean isRestrictedRom() {
        return !isStandardRom();
    }

    public static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        // Each entry is copied as a string extra; an empty map yields an empty Bundle.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public static void putPrimaryExtra(String key, String value) {
        primaryExtras.put(key, value);
    }

    public static void putSecondaryExtra(String key, String value) {
        secondaryExtras.put(key, value);
    }
}
