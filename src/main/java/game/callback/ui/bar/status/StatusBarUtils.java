package game.callback.ui.bar.status;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings for a screen that draws its own status and navigation bar views: the system bars
 * take the colours given as they are (0 leaves them transparent over those views).
 */
public class StatusBarUtils {

    /** Lets the window draw the bar backgrounds itself, in place of the translucent system scrims. */
    public static void translucentWindow(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** Lays the content out under both system bars; the host layout pads it by the insets. */
    public static void fullScreenLayout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /** A light status bar gets dark icons. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        e.u.ui.statusbar.StatusBarUtils.setDarkIcons(activity.getWindow(), light);
    }
}
