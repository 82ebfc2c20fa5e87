/*
 * Reports whether the app may draw over other apps. It uses the platform check on Android M and
 * newer and a reflective AppOpsManager query on older versions.
 */
package app.chat.room.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class OverlayPermissionUtils {

    public static boolean canDrawOverlays(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }

        // Below M the reflective check runs, and below KitKat that check falls through to false.
        return checkOverlayOp(context);
    }


    public static boolean checkOverlayOp(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Class clazz = AppOpsManager.class;
                // checkOp is looked up by reflection with the signature (int, int, String). Any
                // failure in the lookup or the call is caught and reported as not allowed.
                Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{
                        Integer.TYPE,
                        Integer.TYPE,
                        String.class
                });
                // op 24 is the system alert window op; mode 0 means allowed
                int mode = (int)dispatchMethod.invoke(
                        mAppOpsManager,
                        new Object[]{
                                Integer.valueOf(24),
                                Integer.valueOf(Binder.getCallingUid()),
                                context.getApplicationContext().getPackageName()
                        }
                );
                // Binder.getCallingUid gives this process's own uid when no incoming binder call
                // is being handled.
                return mode == 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
