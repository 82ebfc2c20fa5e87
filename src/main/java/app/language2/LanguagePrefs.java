/*
 * Stores two language codes in a private SharedPreferences file. The current language falls back
 * to "en" and the UI language falls back to an empty string. getInstance creates one shared
 * instance on first use, and each getter and setter skips the store when prefs is null.
 */
package app.language2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.ui.context.AppContextHolder;

public class LanguagePrefs {
    public final SharedPreferences prefs;
    public static volatile LanguagePrefs instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to the
     * unlocked first check, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static LanguagePrefs getInstance() {
        if (instance == null) {
            synchronized (LanguagePrefs.class) {
                if (instance == null) {
                    instance = new LanguagePrefs();
                }
            }
        }
        return instance;
    }

    public LanguagePrefs() {
        prefs = AppContextHolder.get().getSharedPreferences("app_lang.pref", Context.MODE_PRIVATE);
    }

    public String getCurrentLanguage() {
        if (prefs != null) {
            return prefs.getString("current_language", "en");
        }
        return "en";
    }

    public String getUiLanguage() {
        if (prefs != null) {
            return prefs.getString("ui_language", "");
        }
        return "";
    }

    public void setCurrentLanguage(String lang) {
        if (prefs != null) {
            // apply updates the in-memory value at once and writes to disk in the background, so
            // the next getter already returns the new code.
            prefs.edit().putString("current_language", lang).apply();
        }
    }

    public void setUiLanguage(String lang) {
        if (prefs != null) {
            prefs.edit().putString("ui_language", lang).apply();
        }
    }
}
