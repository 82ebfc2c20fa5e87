/*
 * Persists deep-link state in the deeplink-config preferences store: a pending link kept until it
 * can be opened, and a referrer flag that the code shown only ever sets to true.
 */
package app.deeplink;

import com.share.max.app.ShareMaxApp;

import app.util2.PrefsStore;

public class DeeplinkConfig extends PrefsStore {
    /**
     * Created when the class loads, so the application instance must already exist by then.
     */
    public static DeeplinkConfig INSTANCE = new DeeplinkConfig();

    public static DeeplinkConfig getInstance() {
        return INSTANCE;
    }

    public DeeplinkConfig() {
        super(ShareMaxApp.getInstance(), "deeplink-config");
    }

    /**
     * An empty string means no pending link; openPendingDeeplink clears a link by storing an empty
     * string.
     */
    public String getPendingDeeplink() {
        return getString("deep-link", "");
    }

    public boolean hasReferrerLink() {
        return getBoolean("referrer-link", false);
    }

    public void markReferrerLink() {
        putBoolean("referrer-link", true);
    }

    public void setPendingDeeplink(String url) {
        putString("deep-link", url);
    }
}
