/*
 * Stores guide moments and a global guide switch in the "remote_guide_config" store behind one
 * lazily created shared instance. Only the share and feed-tag moments have getters here, and both
 * default to 3.
 */
package app.config3;

import app.util2.PrefsStore;

public class RemoteGuideConfig extends PrefsStore {
  public static volatile RemoteGuideConfig instance;

  public static RemoteGuideConfig getInstance() {
    if (instance == null) {
      synchronized (RemoteGuideConfig.class) {
        if (instance == null) instance = new RemoteGuideConfig();
      }
    }
    return instance;
  }

  public RemoteGuideConfig() {
    super("remote_guide_config");
  }

  public int getActionShareGuideMoment() {
    return getInt2("show_action_share_guide_moment", 3);
  }

  public int getFeedTagGuideMoment() {
    return getInt2("show_feed_tag_guide_moment", 3);
  }

  /**
   * Defaults to true, so guides are shown until this is set to false.
   */
  public boolean isGuideShown() {
    return getBoolean2("show_guide", true);
  }

  public void setActionDownloadGuideMoment(int moment) {
    putInt2("show_action_download_guide_moment", moment);
  }

  public void setActionShareGuideMoment(int moment) {
    putInt2("show_action_share_guide_moment", moment);
  }

  public void setFeedTagGuideMoment(int moment) {
    putInt2("show_feed_tag_guide_moment", moment);
  }

  public void setGuideShown(boolean shown) {
    putBoolean2("show_guide", shown);
  }

  public void setPostFeedMoment(int moment) {
    putInt2("show_post_feed_moment", moment);
  }

  public void setTrendingRefreshGuideMoment(int moment) {
    putInt2("show_trending_refresh_guide_moment", moment);
  }
}
