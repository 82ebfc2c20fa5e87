/*
 * Switches the app's UI language and restarts the language selection screen from the top activity,
 * reporting the outcome through an optional callback that may be null.
 */
package app.language;

import android.app.Activity;
import android.text.TextUtils;

import app.language2.LanguagePrefs;
import app.model.EmptyState;
import app.ui.ActivityTracker;
import com.share.max.mvp.splash.SelectLanguageActivity;

import de.greenrobot.event.EventBus;

public class LanguageSwitcher {
    public static void switchLanguage(String lang, boolean uiOnly, SwitchCallback callback) {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        // Fails without changing anything when the language is null or empty or no activity is in
        // front, because the restart needs an activity to start from.
        if (TextUtils.isEmpty(lang) || topActivity == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String lastLang = LanguagePrefs.getInstance().getUiLanguage();
        // The comparison ignores case, so a stored en and a requested EN count as the same
        // language: onFailed is reported and nothing is saved.
        if (!lastLang.equalsIgnoreCase(lang)) {
            LanguagePrefs.getInstance().setUiLanguage(lang);
            // With uiOnly set, only the UI language changes and the current language is left
            // untouched.
            if (!uiOnly) {
                LanguagePrefs.getInstance().setCurrentLanguage(lang);
            }
            // Listeners are notified through an EmptyState event before the screen restarts, and
            // onSuccess follows the restart.
            EventBus.getDefault().post(new EmptyState());
            SelectLanguageActivity.start(topActivity);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    public interface SwitchCallback {
        void onSuccess();

        void onFailed();
    }
}
