// Stand-in for the cocos runtime's handler of the system settings' permission results
// (com.cocos.game.PermissionResultHandler): the permission a game sent the user to the settings for,
// and whether the user then gave it. With no engine, the result is only kept.
package com.cocos.game;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PermissionResultHandler {
    public String pendingRequest;
    public CocosGameHandle.GameOpenSettingDialogListener openSettingDialogListener;
    public final Map<String, Boolean> results = new HashMap<>();

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void dispatchResult(String permission, boolean granted) {
        results.put(permission, granted);
        pendingRequest = null;
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
