/*
 * Stores GIF search and trending settings in the "gif_config" preference store behind one lazily
 * created shared instance. Some setters clamp values before writing, and the getters supply
 * defaults when a value is unset.
 */
package app.config3;

import android.util.Log;

import app.util2.PrefsStore;

public class GifConfig extends PrefsStore {
  public static volatile GifConfig instance;

  /**
   * Double-checked creation: the lock is taken only while instance is null, and volatile makes the
   * new object visible to other threads.
   */
  public static GifConfig getInstance() {
    if (instance == null) {
      synchronized (GifConfig.class) {
        if (instance == null) instance = new GifConfig();
      }
    }
    return instance;
  }

  public GifConfig() {
    super("gif_config");
  }

  public boolean isGifSearchEnabled() {
    return getBoolean2("enable_gif_search", false);
  }

  public boolean isGifTrendingEnabled() {
    return getBoolean2("enable_gif_trending", false);
  }

  public int getMaxRecentCount() {
    return getInt2("max_recent_count", 1000);
  }

  public int getMaxWordsSearchGif() {
    return getInt2("max_words_search_gif", 5);
  }

  public int getShowSearchGifDuration() {
    return getInt2("show_search_gif_dur", 8000);
  }

  public void setGifSearchEnabled(boolean enabled) {
    putBoolean2("enable_gif_search", enabled);
  }

  public void setGifTrendingEnabled(boolean enabled) {
    putBoolean2("enable_gif_trending", enabled);
  }

  /**
   * Values below 20 are raised to 20, e.g. 5 stores 20, so the stored count is at least 20.
   */
  public void setMaxRecentCount(int maxCount) {
    putInt2("max_recent_count", Math.max(maxCount, 20));
  }

  /**
   * Values below 1 become 1, e.g. 0 stores 1.
   */
  public void setMaxWordsSearchGif(int max) {
    putInt2("max_words_search_gif", Math.max(max, 1));
  }

  public void setShowSearchGifDuration(int duration) {
    Log.e("", "### show gif duration : " + duration);
    putInt2("show_search_gif_dur", duration);
  }

}
