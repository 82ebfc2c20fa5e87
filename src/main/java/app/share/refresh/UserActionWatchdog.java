package app.share.refresh;

import android.content.Context;

import app.util2.PrefsStore;

/**
 * Reads and writes timestamps in the "RefreshWatchDog" preferences. A key never written reads as
 * now, so it is never expired or idle.
 */
public class UserActionWatchdog extends PrefsStore {
    public UserActionWatchdog(Context context){
        super(context , "RefreshWatchDog");
    }

    public void recordUserAction(){
        getPreferences().edit().putLong("UserAction" ,System.currentTimeMillis()).apply();
    }

    // true once ten minutes have passed since the time stored under the key
    public boolean isExpired(String key){
        return System.currentTimeMillis() - getPreferences().getLong(key, System.currentTimeMillis()) >= 600000L;
    }
    // true once five minutes have passed since the last recorded user action
    public boolean isUserIdle(){
        return System.currentTimeMillis() - getPreferences().getLong("UserAction", System.currentTimeMillis()) >= 300000L;
    }
}
