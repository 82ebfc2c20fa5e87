/*
 * Records two one-way user-guide flags in the user_guide_config preference store. Each reads false
 * until its enable method stores true, and nothing here sets it back.
 */
package app.config2;

import com.share.max.app.ShareMaxApp;

import app.util2.PrefsStore;

public class UserGuideConfig extends PrefsStore {
    public static volatile UserGuideConfig instance;

    public UserGuideConfig() {
        super(ShareMaxApp.getInstance(), "user_guide_config");
    }

    /**
     * Lazily creates the single instance with double-checked locking on the volatile field.
     */
    public static UserGuideConfig getInstance() {
        if (instance == null) {
            synchronized (UserGuideConfig.class) {
                if (instance == null) {
                    instance = new UserGuideConfig();
                }
            }
        }
        return instance;
    }

    public boolean isNearbyGuide() {
        return getBoolean2("nearby_guide", false);
    }

    public boolean isAllTopTips() {
        return getBoolean2("all_top_tips", false);
    }

    public void enableAllTopTips() {
        putBoolean2("all_top_tips", true);
    }

    public void enableNearbyGuide() {
        putBoolean2("nearby_guide", true);
    }
}
