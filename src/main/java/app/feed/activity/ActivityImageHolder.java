/*
 * Shows an activity banner as an image card and routes taps on it. Each bind logs a banner
 * impression tagged "activity_img" with the page position, and the nested handler logs the
 * matching banner click before opening the link.
 */
package app.feed.activity;

import android.content.Context;
import android.view.View;

import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import feed.news.ImageCardHolder;
import feed.news.NewsCardHolder;

public class ActivityImageHolder extends ImageCardHolder {

    public ActivityImageHolder(View view, NewsCardHolder handler) {
        super(view, handler);
    }

    @Override
    public void attachLegacy(int position, Feed feed) {
        super.attachLegacy(position, feed);
        AnalyticsEvents.logBannerImpression(feed.feedId, "activity_img", pagePos);
    }

    /**
     * Click handler for these cards: double taps are ignored, and a content tap goes either to the
     * in-app deep-link path or to the in-app browser.
     */
    public static class ActivityClickHandler extends NewsCardHolder {

        @Override
        public void performDoubleClick(View view, View clickView, Feed feed, int position) {
            // do nothing.
        }

        @Override
        public void clickContentView(View view, Feed feed, int position) {
            AnalyticsEvents.logBannerClick(feed.feedId, "activity_img", getPagePos());

            // Share URLs beginning with "yoyo" are dispatched as app deep links without a browser;
            // any other URL opens in TGBrowserActivity with the feed id passed as the activity id.
            if (feed.shareUrl.startsWith("yoyo")) {
                DlinkBridgeGoldKnife.mockDeepLinkAction(feed.shareUrl);
            } else {
                Context context = view.getContext();
                String url = feed.shareUrl;
                TGBrowserActivity.LaunchParams params = new TGBrowserActivity.LaunchParams();
                params.setActivityId(feed.feedId);
                TGBrowserActivity.start(context, url, params);
            }
        }
    }
}
