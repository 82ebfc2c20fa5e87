/*
 * Keeps one lazily created instance that stores a single deep link string in private
 * SharedPreferences. init must run first; until then saveDeeplink does nothing.
 */
package app.deeplink2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SavedDeeplinkStore {

    private static final String SHARED_PREFERENCES_NAME = "_deeplink_config";

    public static volatile SavedDeeplinkStore instance;
    public Context context;
    public SharedPreferences preferences;

    /**
     * Double-checked locking on the volatile field gives every thread the same instance.
     */
    public static SavedDeeplinkStore getInstance() {
        if (instance == null) {
            synchronized (SavedDeeplinkStore.class) {
                if (instance == null) {
                    instance = new SavedDeeplinkStore();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first init counts; later calls, even with another context, change nothing.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.preferences = this.context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public void saveDeeplink(String deeplink) {
        if (preferences == null || TextUtils.isEmpty(deeplink)) {
            return;
        }
        // Each save overwrites the single stored value; apply writes asynchronously.
        preferences.edit().putString("saved_deeplink", deeplink).apply();
    }
}
