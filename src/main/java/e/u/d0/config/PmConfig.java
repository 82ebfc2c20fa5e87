/*
 * Shared preference-backed settings in pm_config.pref, created lazily as one instance. It holds
 * the bind flag that TokenBinder checks, which defaults to true. It also holds a base URL taken
 * from an optional UrlProvider before the persisted value.
 */
package e.u.d0.config;

import android.text.TextUtils;

import e.u.d0.host.UrlProvider;
import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

public class PmConfig extends PrefsStore {
    public static volatile PmConfig instance;
    public UrlProvider urlProvider;
    public String baseUrl;

    public PmConfig() {
        super(AppContextHolder.getContext(), "pm_config.pref");
    }

    public static PmConfig getInstance() {
        if (instance == null) {

            // The second null check inside the lock stops two racing threads from building two
            // stores, and volatile publishes the finished object.
            synchronized (PmConfig.class) {
                if (instance == null) {
                    instance = new PmConfig();
                }
            }
        }

        return instance;
    }

    public boolean isBindTkToTencent() {
        return getBoolean2("bind_tk_to_tencent", true);
    }

    public void setBindTkToTencent(boolean enabled) {
        putBoolean2("bind_tk_to_tencent", enabled);
    }

    public String getBaseUrl() {
        // A provider, once set, overrides the cached or stored URL on every call; if it yields
        // null or empty, the stored base_url (default empty) is used.
        if (urlProvider != null) {
            baseUrl = urlProvider.getUrl();

        }

        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = getString2("base_url", "");
        }
        return baseUrl;
    }

    public PmConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        putString2("base_url", baseUrl);
        return this;
    }

    public PmConfig setUrlProvider(UrlProvider provider) {
        this.urlProvider = provider;
        return this;
    }

}
