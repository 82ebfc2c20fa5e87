/*
 * Fetches a deferred app link at most once while the install flag stays unset, and stores the ad
 * parameters of a matching link in AppInstallInfo. fetchDeferredLink starts the asynchronous
 * fetch, and its callback passes any target URI through handleUri to storeLinkParams.
 */
package app.bootstrap;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.AppInstallInfo;

import com.facebook.applinks.AppLinkData;

public final class DeferredLinkHandler {

    public static void fetchDeferredLink(Context context) {
        if (!AppInstallInfo.getInstance().isFetchLink()) {
            Log.e("fb_deferred_link", "fetchDeferredAppLinkData: ==========");
            // The flag is set before the fetch starts, so a later call skips the fetch even if
            // this one returns nothing.
            AppInstallInfo.getInstance().markFetchLink();
            AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    Uri uri;
                    if (appLinkData != null && (uri = appLinkData.getTargetUri()) != null) {
                        Log.e("fb_deferred_link", "handleDeferredAppLinkData:========== uri = " + uri.toString());
                        DeferredLinkHandler.handleUri(uri);
                    }
                }
            });
        }
    }

    public static void handleUri(Uri uri) {
        storeLinkParams(uri);
    }

    public static void storeLinkParams(Uri uri) {
        if (uri != null && "yoyo".equals(uri.getScheme())) {
            AppInstallInfo.getInstance().setAdId(uri.getQueryParameter("ad"));
            AppInstallInfo.getInstance().setAdSetId(uri.getQueryParameter("adset"));
            AppInstallInfo.getInstance().setCampaignId(uri.getQueryParameter("cp"));
            AppInstallInfo.getInstance().setAdTab(uri.getQueryParameter("tab"));
            AppInstallInfo.getInstance().setAdUrl(uri.getQueryParameter("url"));
        }
    }
}
