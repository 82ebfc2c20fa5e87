/*
 * Remembers, per permission name, whether that permission has been marked denied, in the
 * permission-config shared preferences file; a name with no entry counts as still requestable.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefs {
    public static PermissionPrefs instance = new PermissionPrefs();
    public SharedPreferences prefs;

    public static PermissionPrefs getInstance() {
        return instance;
    }

    // A permission counts as requestable until it has been marked as denied.
    public boolean isAllowed(Context context, String str) {
        return getPrefs(context).getBoolean(str, true);
    }

    public SharedPreferences getPrefs(Context context) {
        // Opened once from the application context and cached, so later calls ignore their context
        // argument.
        if (this.prefs == null) {
            this.prefs = context.getApplicationContext().getSharedPreferences("permission-config", 0);
        }
        return this.prefs;
    }

    /**
     * From then on isAllowed returns false for this name; apply writes the change in the
     * background.
     */
    public void deny(Context context, String str) {
        getPrefs(context).edit().putBoolean(str, false).apply();
    }
}
