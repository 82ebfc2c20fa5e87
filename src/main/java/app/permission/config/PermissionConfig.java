/*
 * Records in the permission preferences that a permission group was asked for, and reads that mark
 * back, under the group's key prefixed with asked_.
 */
package app.permission.config;

import app.core.ui.context.AppContextHolder;
import app.permission.PermissionPrefs;

/**
 * Which permission groups were already asked for, under their preference keys.
 */
public class PermissionConfig {
    public static final PermissionConfig instance = new PermissionConfig();

    public static PermissionConfig getInstance() {
        return instance;
    }

    public void grantPermission(String key) {
        // apply writes to disk in the background, but a read right after still sees true, because
        // SharedPreferences updates its in-memory copy at once.
        PermissionPrefs.getInstance().getPrefs(AppContextHolder.getContext()).edit().putBoolean("asked_" + key, true).apply();
    }

    public boolean isPermissionGranted(String key) {
        // A key never written reads as false, meaning not asked yet.
        return PermissionPrefs.getInstance().getPrefs(AppContextHolder.getContext()).getBoolean("asked_" + key, false);
    }
}
