/*
 * Rescales the display metrics so that a 375-unit design width spans the screen width. It writes a
 * new density, scaledDensity, densityDpi and xdpi into both the application's metrics and the
 * given context's metrics. currentDensity remembers the last density applied so that repeat calls
 * return early. A component callback, registered once, keeps baseScaledDensity in step with system
 * font-size changes.
 */
package app.util;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

public class DensityAdapter {

    public static float currentDensity;
    public static float baseScaledDensity;
    private static boolean callbacksRegistered;

    public static void applyCustomDensity(@NonNull Context context, @NonNull final Application application) {
        final  DisplayMetrics  appDisplayMetrics = context.getResources().getDisplayMetrics();
        Log.i("setCustomDensity", "setCustomDensity_start:" + appDisplayMetrics.density+"__scaledDensity:" + appDisplayMetrics.scaledDensity+"__densityDpi:" + appDisplayMetrics.densityDpi+"__xdpi:" + appDisplayMetrics.xdpi);
        // After one successful run the context's metrics already hold currentDensity, so a second
        // call with the same resources returns here.
        if (currentDensity == appDisplayMetrics.density) {
            return;
        }
        float designWidth  = getDesignWidth();
        if (designWidth <= 0) {
            return;
        }
        final  DisplayMetrics  systemDisplayMetrics = application.getResources().getDisplayMetrics();
        // This is read before the writes below, because these same metrics objects are
        // overwritten.
        float initialDensity = systemDisplayMetrics.density;
        baseScaledDensity = systemDisplayMetrics.scaledDensity;
        // 监听器可以监听到 字体 大小的切换
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            application.registerComponentCallbacks(new ComponentCallbacks() {

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // This only stores the new scaled density; the metrics are not recomputed
                    // until applyCustomDensity runs again with a different density.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // 字体缩放倍数
                        setBaseScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }
                @Override
                public void onLowMemory() {

                }
            });
        }

        int screenWidth = appDisplayMetrics.widthPixels;
        int screenHeigth = appDisplayMetrics.heightPixels;
        //目标值
        float targetDensity = screenWidth / designWidth;
        float targetDiameter = ((float)screenHeigth) / 2316 * 25.4f;
        // Keeps the user's font scale: a system density of 3.0 and scaledDensity of 3.3 give a
        // ratio of 1.1, so 2.88 becomes 3.168.
        float targetScaledDensity = targetDensity * (baseScaledDensity / initialDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        systemDisplayMetrics.density = targetDensity;
        systemDisplayMetrics.scaledDensity = targetScaledDensity;
        systemDisplayMetrics.densityDpi = targetDensityDpi;
        systemDisplayMetrics.xdpi = targetDiameter;

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        appDisplayMetrics.xdpi = targetDiameter;

        currentDensity = targetDensity;
        Log.i("setCustomDensity", "setCustomDensity_end:" + targetDensity+"__scaledDensity:" +targetScaledDensity+"__densityDpi:"+targetDensityDpi+"__xdpi:" + targetDiameter);
    }

    public static float getDesignWidth() {
        return 375;
    }

    public static float setBaseScaledDensity(float scaledDensity) {
        baseScaledDensity = scaledDensity;
        return baseScaledDensity;
    }
}
