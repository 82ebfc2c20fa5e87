/*
 * Persists two integer chat privacy settings in a PrefsStore named PrivateChatConfig, read through
 * getInt2 and written through putInt2. The shared instance is built when the class initializes, so
 * AppContextHolder must already hold a context by then.
 */
package chat.privacy;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public final class PrivateChatSettings extends PrefsStore {
    private static final String FIND_ME_SETTING_KEY = "find_me_setting_key";
    private static final String PRIVACY_SETTING_KEY = "privacy_setting_key";

    public static final PrivateChatSettings instance = new PrivateChatSettings();

    public PrivateChatSettings() {
        super(AppContextHolder.getContext(), "PrivateChatConfig");
    }

    public static PrivateChatSettings getInstance() {
        return instance;
    }

    public int getFindMeSetting() {
        // Passes 1 as the default value to getInt2.
        return getInt2(FIND_ME_SETTING_KEY, 1);
    }

    public int getPrivacySetting() {
        // Passes 0 as the default value to getInt2.
        return getInt2(PRIVACY_SETTING_KEY, 0);
    }

    public void setFindMeSetting(int setting) {
        putInt2(FIND_ME_SETTING_KEY, setting);
    }

    public void setPrivacySetting(int setting) {
        putInt2(PRIVACY_SETTING_KEY, setting);
    }
}
