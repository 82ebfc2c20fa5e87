package e.u.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.core2.ui.context.AppContextHolder;

import java.lang.reflect.Field;

public class ScreenUtils {
    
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
    public static int getNavigationBarHeight(Activity activity) {
        // Real height minus usable height, so only bars that take vertical space count; API below
        // 17 gives 0.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            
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
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            cachedScreenHeight = wm.getDefaultDisplay().getHeight();
        }
        return cachedScreenHeight;
    }
    
    public static double getScreenInches(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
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
}
