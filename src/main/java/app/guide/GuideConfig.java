/*
 * Stores the guide counters and shown flags in preferences and combines them with remote settings
 * to decide when each guide appears. Guides read the should-show checks, then set the matching
 * shown flags. Counters stop growing after 31, so a remote trigger value above 31 can never match.
 */
package app.guide;

import com.share.max.app.ShareMaxApp;

import app.config3.RemoteGuideConfig;
import app.util2.PrefsStore;

public class GuideConfig extends PrefsStore {
    public static volatile GuideConfig instance;

    public GuideConfig() {
        super(ShareMaxApp.getInstance(), "guide_config");
    }

    /**
     * Double-checked locking on a volatile field builds at most one instance, even when called
     * from several threads.
     */
    public static GuideConfig getInstance() {
        if (instance == null) {
            synchronized (GuideConfig.class) {
                if (instance == null) {
                    instance = new GuideConfig();
                }
            }
        }
        return instance;
    }

    public final int getAppLaunchCount() {
        return getInt2("app_launch_count", 0);
    }

    public final boolean isTipHotTagShown() {
        return getBoolean2("tip_hot_tag", false);
    }

    public final boolean isNearbyGuideShown() {
        return getBoolean2("nearby_guide", false);
    }

    public int getImmerseCount() {
        return getInt2("into_immerse_pager_count", 0);
    }

    public final int getPostFeedMoment() {
        int feedTagGuideMoment = RemoteGuideConfig.getInstance().getFeedTagGuideMoment();
        // The stored moment never falls below the remote one: with remote 3, a stored 5 gives 5, a
        // stored 2 gives 3, and no stored value gives 3.
        return Math.max(feedTagGuideMoment, getInt2("show_post_feed_moment", feedTagGuideMoment));
    }

    public int getTrendingRefreshCount() {
        return getInt2("trending_refresh_count", 0);
    }

    public boolean shouldShowNearbyGuide() {
        // Exact equality means the guide comes up only on the one immerse count that matches the
        // remote value.
        boolean hit = getImmerseCount() == RemoteGuideConfig.getInstance().getActionShareGuideMoment();
        return isConfigEnabled() && !isNearbyGuideShown() && hit;

    }

    public boolean isDownloadToastShown() {
        // Defaults to true until disableDownloadToast stores false.
        return getBoolean2("show_download_toast", true);
    }

    public final boolean isConfigEnabled() {
        return RemoteGuideConfig.getInstance().isGuideShown();
    }

    public boolean shouldShowHotTagGuide() {
        incrementTrendingRefreshCount();
        // The counter is incremented before the compare, so the first refresh compares 1 against
        // the moment.
        return isConfigEnabled() && !isTipHotTagShown() && getTrendingRefreshCount() == getPostFeedMoment();
    }

    public void setTipActionDownloadShown() {
        putBoolean2("tip_action_download", true);
    }

    public final void incrementTrendingRefreshCount() {
        int times = getTrendingRefreshCount();
        // At 31 the counter stops, so later calls leave it unchanged.
        if (times > 30) {
            return;
        }
        putInt2("trending_refresh_count", (times + 1));
    }

    public void incrementAppLaunchCount() {
        if (isConfigEnabled()) {
            int launchCount = getAppLaunchCount();
            if (launchCount > 30) {
                return;
            }
            putInt2("app_launch_count", (launchCount + 1));
        }
    }

    public void incrementImmerseCount() {
        int launchCount = getImmerseCount();
        if (launchCount > 30) {
            return;
        }
        putInt2("into_immerse_pager_count", (launchCount + 1));
    }

    public void setNearbyGuideShown() {
        putBoolean2("nearby_guide", true);
    }

    public void disableDownloadToast() {
        putBoolean2("show_download_toast", false);
    }

    public void setTipHotTagShown() {
        putBoolean2("tip_hot_tag", true);
    }

    public void setPostFeedShown() {
        putBoolean2("post_feed", true);
    }

    public void updatePostFeedMoment() {
        int feedTagGuideMoment = RemoteGuideConfig.getInstance().getFeedTagGuideMoment();
        // Moves the target one refresh later: with remote 3 and an effective moment of 3, it
        // stores 4, and the next read returns max(3, 4) = 4.
        putInt2("show_post_feed_moment", Math.max(feedTagGuideMoment, getPostFeedMoment()) + 1);
    }
}
