/*
 * Persists push token state in a preferences store named "push-config": the last token, the upload
 * time in epoch milliseconds, and a token-clear flag. One shared instance is created when the
 * class loads, using the context from AppContextHolder.
 */
package e.u.q0.push;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class PushConfig extends PrefsStore {

    public static PushConfig instance = new PushConfig();

    public PushConfig() {
        super(AppContextHolder.get(), "push-config");
    }

    public static PushConfig getInstance() {
        return instance;
    }

    public String getToken() {
        return getPreferences().getString("gcm_token", "");
    }

    public long getTokenUploadTime() {
        // Returns 0 when no upload has been recorded.
        return getPreferences().getLong("gcm_token_upload_time", 0);
    }

    public void setToken(String token) {
        getPreferences().edit().putString("gcm_token", token).apply();
    }

    public void markTokenUploaded() {
        getPreferences().edit().putLong("gcm_token_upload_time", System.currentTimeMillis()).apply();
    }

    public void setTokenClear(boolean clear) {
        getPreferences().edit().putBoolean("token_clear", clear).apply();
    }
}
