/*
 * Answers whether the app holds a permission, by two routes that treat a null context oppositely:
 * hasPermission reports false, while isPermissionGranted, used by hasPhoneStatePermission, reports
 * true.
 */
package e.u.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    
    public static boolean hasPermission(Context context, String permission) {
        // Asks the PackageManager about this package by name rather than asking the context
        // itself.
        return context == null ? false : context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
    
    public static boolean isPermissionGranted(Context context, String permission) {
        // Before Android M, permissions are granted at install time, so the result is true there
        // without any check.
        return context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    
    public static boolean hasPhoneStatePermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }
}
