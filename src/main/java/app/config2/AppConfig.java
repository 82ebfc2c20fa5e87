/*
 * Keeps app-wide launch and onboarding flags in a preference store named AppConfig, reached
 * through a lazily created singleton.
 */
package app.config2;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class AppConfig extends PrefsStore {
    public static volatile AppConfig instance;

    public AppConfig() {
        super(AppContextHolder.getContext(), "AppConfig");
    }

    /**
     * Double-checked locking on the volatile field creates one instance even when first called
     * from several threads.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public long getAppLaunchTimes() {
        return getLong2("app_launch_times", 0);
    }

    public int getMainTab() {
        return getInt2("main_tab", 1);
    }

    /**
     * Reads the stored count, which is zero when absent, and writes it back plus one, so the first
     * call stores 1.
     */
    public void increaseAppLaunchTimes() {
        putLong2("app_launch_times", getAppLaunchTimes() + 1);
    }

    public boolean isFirstEnterApp() {
        return getBoolean2("first_enter_app", true);
    }

    public boolean isFirstOpenApp() {
        return getBoolean2("first_open_app", true);
    }

    public boolean isPerReqPhone() {
        return getBoolean2("per_req_phone", false);
    }

    public void setMainTab(int value) {
        // Clamps to at most 1: 3 is stored as 1, while 0 or a negative value is stored unchanged.
        // Reads return 1 until a value is set.
        putInt2("main_tab", Math.min(value, 1));
    }

    public void enablePerReqPhone() {
        putBoolean2("per_req_phone", true);
    }

    public void markFirstEnterAppDone() {
        putBoolean2("first_enter_app", false);
    }

    public void markFirstOpenAppDone() {
        putBoolean2("first_open_app", false);
    }
}
