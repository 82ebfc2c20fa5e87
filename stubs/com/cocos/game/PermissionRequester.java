// Stand-in for the cocos runtime's permission requester (com.cocos.game.PermissionRequester): the
// permissions a game asked for, the texts of the dialog that explains a refusal, and the handle through
// which a tip dialog changes what the game may use. With no engine, a result is only kept (granted and
// denied) where a game would read it.
package com.cocos.game;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class PermissionRequester implements CocosGameHandle.GameAuthoritySettingHandle {
    public String[] requestedPermissions;
    public String[] extraGrantedPermissions;
    public CocosGameHandle.GameOpenSysPermTipDialogListener sysPermTipDialogListener;
    public String dialogTitle = "";
    public String dialogMessage = "";
    public String positiveText = "OK";
    public String negativeText = "Cancel";
    public String[] granted = new String[0];
    public String[] denied = new String[0];
    public final List<CocosGameHandle.Permission> permitted = new ArrayList<>();

    public void notifyPermissionsResult(Object request, String[] granted, String[] denied) {
        this.granted = granted != null ? granted : new String[0];
        this.denied = denied != null ? denied : new String[0];
    }

    @Override
    public void changePermission(CocosGameHandle.Permission permission, boolean permitted) {
        this.permitted.remove(permission);
        if (permitted) {
            this.permitted.add(permission);
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String[] mergePermissions(String[] first, String[] second) {
        LinkedHashSet<String> all = new LinkedHashSet<>(Arrays.asList(first));
        all.addAll(Arrays.asList(second));
        return all.toArray(new String[0]);
    }

    /** The permissions as the game names them: here as Android does. */
    public static String[] convertPermissions(String[] permissions) {
        return permissions.clone();
    }

    /** Every refusal is explained to the user. */
    public static boolean shouldShowSysPermTip(List<String> denied) {
        return !denied.isEmpty();
    }

    public static CocosGameHandle.Permission toPermission(String permission) {
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                return CocosGameHandle.Permission.RECORD;
            case Manifest.permission.CAMERA:
                return CocosGameHandle.Permission.CAMERA;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return CocosGameHandle.Permission.WRITE_PHOTOS_ALBUM;
            default:
                return CocosGameHandle.Permission.LOCATION;
        }
    }
}
