/*
 * Persists install attribution data in the "app-install-info" preferences through the PrefsStore
 * helpers. The referrer and ad fields (ad id, ad set id, campaign id, ad tab, ad url) are strings
 * that default to "". The three flags fblink_upload, fetch_link and referrer_upload default to
 * false. Each setter and getter pair shares a key name, so renaming a key on one side makes reads
 * return the default.
 */
package app.core;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class AppInstallInfo extends PrefsStore {

    public static volatile AppInstallInfo instance;

    /**
     * Gives one instance per process. Its context comes from AppContextHolder, so that holder must
     * be ready before the first call.
     */
    public static synchronized AppInstallInfo getInstance() {
        if (instance == null) {
            synchronized (AppInstallInfo.class) {
                if (instance == null) {
                    instance = new AppInstallInfo();
                }
            }
        }

        return instance;
    }


    public AppInstallInfo() {
        super(AppContextHolder.getContext(), "app-install-info");
    }

    /**
     * The mark methods only ever write true; nothing here sets a flag back to false.
     */
    public void markFblinkUpload() {
        putBoolean2("fblink_upload", true);
    }

    public void markFetchLink() {
        putBoolean2("fetch_link", true);
    }

    public void setReferrer(String ref) {
        putString2("referrer", ref);
    }

    public void markReferrerUpload() {
        putBoolean2("referrer_upload", true);
    }

        public String getAdId() {
        return getString2("ad_id", "");
    }

    public String getAdSetId() {
        return getString2("ad_set_id", "");
    }

    public String getCampaignId() {
        return getString2("campaign_id", "");
    }

    public String getAdTab() {
        return getString2("ad_tab", "");
    }

    public String getAdUrl() {
        return getString2("ad_url", "");
    }

    public String getReferrer() {
        return getString2("referrer", "");
    }


    public boolean isFblinkUpload() {
        return getBoolean2("fblink_upload", false);
    }

    public boolean isFetchLink() {
        return getBoolean2("fetch_link", false);
    }

    public boolean isReferrerUpload() {
        return getBoolean2("referrer_upload", false);
    }

    public void setAdId(String adId) {
        putString2("ad_id", adId);
    }

    public void setAdSetId(String adSetId) {
        putString2("ad_set_id", adSetId);
    }

    public void setCampaignId(String campaignId) {
        putString2("campaign_id", campaignId);
    }

    public void setAdTab(String adTab) {
        putString2("ad_tab", adTab);
    }

    public void setAdUrl(String adUrl) {
        putString2("ad_url", adUrl);
    }

}
