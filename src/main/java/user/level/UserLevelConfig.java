package user.level;

import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

/**
 * Preferences file holding the last level seen, used to detect a level-up between fetches.
 */
public class UserLevelConfig extends PrefsStore {

    public UserLevelConfig() {
        super(AppContextHolder.getContext(), "user_level_config");
    }

    public static UserLevelConfig instance;

    public static synchronized UserLevelConfig getInstance() {
        if (instance == null) {
            instance = new UserLevelConfig();
        }
        return instance;
    }

    // Stores the given level and tells whether it is above a previously stored one
    public boolean checkLevelUp(int currentLevel) {
        // -1 means nothing is stored yet, so the first call never reports a level-up. For example,
        // stored 4 and now 5 gives true, and stored 5 and now 5 gives false.
        int oldLevel = getInt2("user_level", -1);
        putInt2("user_level", currentLevel);
        return oldLevel > -1 && currentLevel > oldLevel;
    }

    /**
     * The user's level as last stored, 0 when none is.
     */
    public int getUserLevel() {
        return getInt2("user_level", 0);
    }
}
