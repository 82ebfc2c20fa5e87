/*
 * Stores the current epoch milliseconds under a tag key in "RefreshWatchDog" preferences,
 * overwriting earlier values; apply() writes in the background.
 */
package app.core;

import android.content.Context;

import app.util2.PrefsStore;

public class RefreshWatchDogStore extends PrefsStore {

    public RefreshWatchDogStore(Context context) {
        super(context, "RefreshWatchDog");
    }

    public void saveTimestamp(String tag) {
        getPreferences().edit().putLong(tag, System.currentTimeMillis()).apply();
    }
}
