/*
 * Colours the status bar and sets its icon contrast across Android versions.
 * setStatusBarColorWithAlpha is the main path: on Lollipop and later it sets the window's
 * status-bar colour directly, while on KitKat it makes the bar translucent, paints a StatusBarView
 * kept as the decor view's last child, and makes the content's layouts fit system windows. The
 * colour is first darkened by blendColor. setDarkIcons chooses icon contrast from the colour's
 * luminance, using the platform flag on Marshmallow and later and vendor calls on MIUI or Flyme
 * before that.
 */
package e.u.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import e.u.ui.rom.RomDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    
    /**
     * Blend color.
     *
     * @param color , color.
     * @param alpha , alpha.
     * @return integer.
     */
    public static int blendColor(@ColorInt int color, int alpha) {
        // a is the share of each channel kept: alpha 0 keeps the colour, alpha 255 gives black.
        // Example: color 0xFF3366CC with alpha 128 gives a ≈ 0.498, turning channels 0x33, 0x66
        // and 0xCC into 25, 51 and 102, so 0xFF193366.
        float a = 1 - alpha / 255f;
        // Adding 0.5 before the int cast rounds to the nearest value; this is the low byte of the
        // colour.
        int grey = (int) ((color & 0xff) * a + 0.5);
        int red = (int) (((color >> 16) & 0xff) * a + 0.5) << 16;
        int green = (int) (((color >> 8) & 0xff) * a + 0.5) << 8;
        // The input's alpha byte is dropped, so the result is always fully opaque.
        return 0xff000000 | red | green | grey;
    }
    
    /**
     * Set status bar visibility.
     *
     * @param activity   {@link Activity}
     * @param visibility view visibility to apply
     */
    public static void setStatusBarVisibility(Activity activity, int visibility) {
        if (activity == null) return;
        // Only the KitKat path adds a StatusBarView, so on other versions nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            int count = contentView.getChildCount();
            if (count <= 0) return;
            // Searches from the last child, where setStatusBarColorWithAlpha places the bar view,
            // and changes only the first StatusBarView it finds.
            for (int i = count - 1; i >= 0; i--) {
                View childView = contentView.getChildAt(i);
                if (childView != null && childView instanceof StatusBarView) {
                    childView.setVisibility(visibility);
                    return;
                }
            }
        }
    }
    
    public static StatusBarView createStatusBarView(Activity activity, @ColorInt int color, int alpha) {
        StatusBarView statusBarView = new StatusBarView(activity);
        // Width matches the parent and height is the system status bar height, so the view covers
        // exactly the bar's area.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        return statusBarView;
    }
    
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when no such
        // resource exists.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }
    
    public static boolean isDarkColor(@ColorInt int color) {
        // Luminance runs from 0 for black to 1 for white; below 0.5 counts as dark, so pure red
        // (about 0.21) is dark and yellow (about 0.93) is light.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
    
    /**
     * Set status bar color.
     *
     * @param color , color.
     */
    public static void setStatusBarColor2(Activity activity, @ColorInt int color) {
        // Alpha 0 leaves the colour unblended, so the bar shows the given colour, made opaque.
        setStatusBarColorWithAlpha(activity, color, 0);
    }
    
    /**
     * The name most base screens call; the same as setStatusBarColor2.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        setStatusBarColor2(activity, color);
    }

    /**
     * Set status bar color.
     *
     * @param activity , Activity.
     * @param color ,    color.
     * @param alpha ,    alpha
     */
    public static void setStatusBarColorWithAlpha(Activity activity, @ColorInt int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
            // The window must draw system bar backgrounds, and translucent status must be cleared,
            // for setStatusBarColor to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColor(color, alpha));
            // Icons follow the unblended colour rather than the darkened one shown; a light colour
            // (luminance 0.5 or more) asks for dark icons.
            setDarkIcons(activity.getWindow(), !isDarkColor(color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4
            // Translucent status lets the content draw under the bar, which a coloured
            // StatusBarView then covers.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            int count = contentView.getChildCount();
            if (count > 0) {
                // Reuses the bar view from an earlier call while it is still the last child, so
                // repeated calls recolour it instead of stacking new views.
                if (contentView.getChildAt(count - 1) instanceof StatusBarView) {
                    contentView.getChildAt(count - 1).setBackgroundColor(blendColor(color, alpha));
                } else {
                    contentView.addView(createStatusBarView(activity, color, alpha));
                }
            } else {
                contentView.addView(createStatusBarView(activity, color, alpha));
            }
            // Padding the content's layouts by the system window insets keeps them from drawing
            // under the bar view.
            fitStatusBarLayout(activity);
        }
    }
    
    /**
     * Set dark icons.
     */
    public static void setDarkIcons(Window window, boolean dark) {
        // Marshmallow and later toggle only the light-status-bar bit and keep the other system UI
        // flags as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns the top-level window decor view.
            View decorView = window.getDecorView();
            // Returns the visibility status for this view.
            int visibility = decorView.getSystemUiVisibility();
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (dark) {
                visibility |= flag;
            } else {
                visibility &= ~flag;
            }
            decorView.setSystemUiVisibility(visibility);
        } else {
            // Before Marshmallow there is no platform flag, so only MIUI and Flyme get vendor
            // calls; on other ROMs the icons stay unchanged.
            if (RomDetector.isMiui()) {
                setMiuiDarkIcons(window, dark);
            } else if (RomDetector.isFlyme()) {
                setMeizuDarkIcons(window, dark);
            }
        }
    }
    
    /**
     * Set meizu dark icons.
     *
     * @param window {@link Window}
     */
    public static boolean setMeizuDarkIcons(Window window, boolean dark) {
        // Returns true only when the reflective update went through; where these Meizu fields are
        // missing, the exception is caught and false is returned.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams para = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is a static constant, hence getInt(null); the flags value is read
                // from this window's attributes, changed, and written back through setAttributes
                // so the window applies it.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(para);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(para, value);
                window.setAttributes(para);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Set miui dark icons.
     *
     * @param window {@link Window}
     * @param dark   dark or light
     */
    public static boolean setMiuiDarkIcons(Window window, boolean dark) {
        boolean result = false;
        // A version name starting with V and numbered 9 or higher, such as "V10" giving 10, takes
        // the platform flag on Marshmallow; every other case falls through to the reflective MIUI
        // extra flag.
        String versionName = RomDetector.cacheMiuiVersion();
        if (!TextUtils.isEmpty(versionName)) {
            if (versionName.startsWith("V")) {
                int code = Integer.parseInt(versionName.substring(1));
                if (code >= 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    View decorView = window.getDecorView();
                    // This path replaces the whole system UI visibility with just the
                    // light-status-bar flag, whatever dark is.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    result = true;
                    return result;
                }
            }
        }
        if (window == null) {
            return false;
        }
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// Dark icons (dark fonts).
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);// Light icons (light fonts).
            }
            // True only when the class, field and setExtraFlags method were all found and the call
            // completed.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static void fitStatusBarLayout(Activity activity) {
        // android.R.id.content holds the activity's inflated layout; only its direct ViewGroup
        // children are changed, and clipping to padding keeps their drawing inside the padded
        // area.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Child views of the android.R.id.content container fit the system windows.
        int count = contentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }
}
