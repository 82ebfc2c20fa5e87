/*
 * Persists a phone number, an area index, an area string and a password flag in the private
 * "phone_info" SharedPreferences file, reached through one lazily created shared instance. Every
 * getter and setter fetches the preferences again through getPreferences. When no application
 * context was available at construction, reads return defaults (0, empty string, false) and writes
 * are skipped. Writes use apply, so they are queued rather than written before the setter returns.
 */
package account.verify;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.ui.context.AppContextHolder;

public class PhoneInfoStore {

    public static volatile PhoneInfoStore instance;

    /**
     * Double-checked locking on the volatile field means that threads racing on the first call
     * still end up with a single instance.
     */
    public static PhoneInfoStore getInstance() {
        if (instance == null) {
            synchronized (PhoneInfoStore.class) {
                if (instance == null) {
                    instance = new PhoneInfoStore();
                }
            }
        }
        return instance;
    }

    public Context context;

    public PhoneInfoStore() {
        // The context is read once, so if the holder had none yet, this instance keeps behaving as
        // empty for its whole life.
        context = AppContextHolder.getContext();
    }

    public final SharedPreferences getPreferences() {
        return context != null ? context.getSharedPreferences("phone_info", Context.MODE_PRIVATE) : null;
    }

    public int getNumAreaIndex() {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getInt("num_area_index", 0) : 0;
    }

    public String getPhoneNum() {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getString("phone_num", "") : "";
    }

    public boolean hasPassword() {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean("has_pwd", false);
    }

    public void setNumArea(String numArea) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString("num_area", numArea).apply();
        }

    }

    public void setNumAreaIndex(int index) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putInt("num_area_index", index).apply();
        }
    }

    public void setPhoneNum(String phoneNum) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString("phone_num", phoneNum).apply();
        }
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public void setHasPassword(Boolean hasPassword) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean("has_pwd", hasPassword).apply();
        }
    }
}
