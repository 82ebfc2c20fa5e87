/*
 * Static helpers for screen measures and unit conversion, the soft keyboard, network state, and
 * package and device details. Methods that take no Context read either Resources.getSystem() or
 * the context in AppContextHolder, and the holder-based ones need AppContextHolder.init to have
 * run. Two results are kept in static fields: the screen height after its first nonzero read, and
 * the network type until refreshNetworkState clears it. Many public methods only forward to
 * another one and return the same value.
 */
package app.core.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.core.ui.context.AppContextHolder;

import java.io.File;
import java.lang.reflect.Field;

public class DisplayUtils {
    
    /**
     * Public and static, so setting it back to 0 makes getScreenHeight read the display again.
     */
    public static int cachedScreenHeight;
    
    public static int dpToPx(float dp) {
        // Uses the system density, not a context's, and rounds half up: 10dp at 2.75 gives 27.5 +
        // 0.5, so 28.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Get the height of the navigation bar
     *
     * @param activity The activity
     * @return The navigation bar height
     */
    public static int getNavigationBarHeight(Context activity) {
        // Real height minus usable height, so only bars that take vertical space count; API below
        // 17 gives 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            
            // In pixels: 2400 real and 2274 usable pixels give 126.
            return realHeight - displayHeight;
        } else {
            return 0;
        }
    }
    
    /**
     * Obtains the screen height.
     *
     * @return The screen height in pixels.
     */
    public static int getScreenHeight() {
        // Cached after the first nonzero read, so a later rotation keeps the old value.
        if (cachedScreenHeight == 0) {
            // Needs AppContextHolder to hold a context; before init getContext gives null and this
            // call throws.
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            cachedScreenHeight = wm.getDefaultDisplay().getHeight();
        }
        return cachedScreenHeight;
    }
    
    public static double getScreenInches(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics measures the area apps get, without the navigation bar, so the diagonal is of
        // that area rather than the whole panel.
        wm.getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        // Diagonal in pixels over 160 times density: 1080x1920 at density 3 gives about 2203 /
        // 480, roughly 4.59.
        double screenInches = Math.sqrt(x + y) / (160.f * dm.density);
        return screenInches;
    }
    
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getSize fills the same usable area as getMetrics, with x as the width and y as the
        // height.
        display.getSize(point);
        return point;
    }
    
    /**
     * Obtains the screen width.
     *
     * @return The screen width in pixels.
     */
    public static int getScreenWidth() {
        // Not cached, unlike getScreenHeight, so it follows rotation.
        WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the internal dimen id by reflection; any failure returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // newInstance only supplies an object for getInt; the field is a static int resource
            // id, which getDimensionPixelSize then turns into pixels for this context.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int dp = field.getInt(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    
    public static void hideKeyboard(Activity activity) {
        // Null and finishing activities are skipped.
        if (activity != null && !activity.isFinishing()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // Without a focused view, a null token is passed.
            imm.hideSoftInputFromWindow(view == null ? null : activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user font scale: 14sp at 3.3 gives 46.2 + 0.5, so 46.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * dp and dp2px without a context go through the system density; the Context forms below use
     * that context's density instead.
     */
    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        // The context's density can differ from the system one when its resources carry their own
        // configuration: 16dp at 2.0 gives 32 + 0.5, truncated to 32.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp(float sp) {
        // Uses the system scaledDensity, so the device-wide font scale applies rather than any one
        // context's: 14sp at 3.0 gives 42.5, so 42.
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /**
     * screenWidth and screenHeight forward to the holder-based getters, so screenHeight also
     * returns the cached height.
     */
    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    public static int getScreenWidth(Context context) {
        // Reads this context's display metrics on each call, so nothing is cached and the value
        // follows that context's configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int displayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int displayHeight(Context context) {
        return getScreenHeight(context);
    }

    /**
     * The widest a row's name and badges may be: the screen width.
     */
    public static int getItemWidth() {
        return getScreenWidth();
    }

    public static int getStyleMode() {
        return getScreenWidth();
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * The network type last read, kept until refreshNetworkState drops it on a connectivity change.
     */
    public static String networkType;

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager gives null, which the callers here treat as offline.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected network counts; one still connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * isOnline and isNetworkConnected are other names for isNetworkAvailable.
     */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        if (networkType == null) {
            NetworkInfo info = getActiveNetwork(context);
            if (info == null || !info.isConnected()) {
                networkType = "none";
            } else {
                // Any connected type other than Wi-Fi counts as mobile, so an ethernet connection
                // also gives "mobile".
                networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        }
        return networkType;
    }

    public static void refreshNetworkState() {
        networkType = null;
    }

    /**
     * Large batches go out on Wi-Fi only.
     */
    public static boolean shouldUseLargeBatch(Context context) {
        // Reads the stored type, so after a switch from Wi-Fi to mobile data this still answers
        // true until refreshNetworkState runs.
        return "wifi".equals(getNetworkType(context));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null lets the version getters fall back to their defaults instead of throwing.
            return null;
        }
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode 42 gives "42"; without package info the answer is "0".
        return info != null ? String.valueOf(info.versionCode) : "0";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Never null: a missing name gives an empty string.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The size in bytes of the installed package file.
     */
    public static long getAppSize(Context context) {
        // Only the base APK at sourceDir is measured; File.length gives 0 when the file can't be
        // read.
        return new File(context.getApplicationInfo().sourceDir).length();
    }

    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Without a vibrator service this does nothing.
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Callers get "" rather than null when the setting has no value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * "" when the phone state permission is missing.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or a null id both give "", as a missing permission does.
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        // The Wi-Fi service is taken from the application context, which outlives any activity
        // context passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wm != null && wm.getConnectionInfo() != null ? wm.getConnectionInfo().getMacAddress() : null;
        return mac != null ? mac : "";
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    public static String getProcessName(Context context) {
        // From Android 9 the platform returns the process name directly; older versions search the
        // running processes for this process's pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when there is no manager, no process list or no entry with this pid.
        return null;
    }
}
