/*
 * Records where the app install came from. fetchInstallReferrer queries the install referrer
 * service at most once, guarded by a flag stored in the "referrer_config" preferences, and saves
 * the returned referrer string there. getReferrer prefers the AppsFlyer referrer and otherwise
 * reads the saved one.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerProperties;

import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

public final class ReferrerTracker {

    public static ReferrerTracker instance = new ReferrerTracker();
    public PrefsStore prefs = new PrefsStore("referrer_config");

    public static ReferrerTracker getInstance() {
        return instance;
    }

    public String getReferrer() {
        // The AppsFlyer value wins. The saved install referrer is used only when that value is
        // empty, and "" is returned when neither exists.
        String referrer = AppsFlyerProperties.getInstance().getReferrer(AppContextHolder.getAppContext());
        if (TextUtils.isEmpty(referrer)) {
            referrer = prefs.getString("referrer", "");
        }
        return referrer;
    }

    public final boolean hasFetchedReferrer() {
        return prefs.getBoolean("is_fetched", false);
    }

    public final void saveReferrer(String referrer) {
        prefs.putString("referrer", referrer);
    }

    public final void markFetched() {
        prefs.putBoolean("is_fetched", true);
    }

    /**
     * Returns at once once the flag is set. The flag is written right after startConnection,
     * before the listener reports, so a later call does not query again even if this connection
     * produced no referrer.
     */
    public static void fetchInstallReferrer() {
        if (getInstance().hasFetchedReferrer()) {
            return;
        }

        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(AppContextHolder.getAppContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only the OK response is handled; any other response code saves nothing.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            Log.e("ReferrerInfo", "install referrer client:" + referrerUrl);
                            getInstance().saveReferrer(referrerUrl);
                            referrerClient.endConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

        getInstance().markFetched();
    }
}
