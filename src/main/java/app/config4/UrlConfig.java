/*
 * Keeps service URLs in preferences whose file name depends on the current language. When no value
 * is stored, it falls back to a UrlSource supplied by the subclass. Each getter returns the stored
 * value for its key, or the source's URL if there is none.
 */
package app.config4;

import android.content.SharedPreferences;

import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.util2.PrefsStore;

public abstract class UrlConfig extends PrefsStore {
    public UrlSource config;

    public UrlConfig() {
        super(AppContextHolder.getContext(), getHostKey());
    }

    /**
     * For the language en, this gives url_host_en.
     */
    public static String getHostKey() {
        return "url_host_" + LanguagePrefs.getInstance().getCurrentLanguage();
    }

    public abstract UrlSource createSource();

    public String getChatRoomUrl() {
        return getString("key_chat_room", getConfig().getChatRoomUrl());
    }

    public String getBannerUrl() {
        return getString("key_banner", getConfig().getBannerUrl());
    }

    public String getGameUrl() {
        return getString("key_game", getConfig().getGameUrl());
    }

    public String getPaymentUrl() {
        return getString("key_payment", getConfig().getPaymentUrl());
    }

    /**
     * Creates the source on first use and caches it.
     */
    public final UrlSource getConfig() {
        if (config == null) {
            config = createSource();
        }
        return config;
    }

    /**
     * Recomputes the file name on every access, so a language change switches to that language's
     * stored URLs.
     */
    @Override
    public SharedPreferences getPreferences() {
        this.prefName = getHostKey();
        return super.getPreferences();
    }

}
