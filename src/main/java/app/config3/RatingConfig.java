/*
 * Tracks when to prompt for a rating through a wrapped "rating_config" preference store held by an
 * eagerly created instance. applyConfig takes remote values in hours, days and minutes and stores
 * them as milliseconds. The getters default to 48 hours, 7 days and 60 seconds.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.PrefsStore;

public class RatingConfig {

  public PrefsStore store = new PrefsStore("rating_config");

  public static RatingConfig instance = new RatingConfig();

  public RatingConfig() {

  }

  public static RatingConfig getInstance() {
    return instance;
  }

  public long getFirstRate() {
    return store.getLong2("first_rate", 48 * 60 * 60 * 1000L);
  }

  public long getInRoomDuration() {
    return store.getLong2("in_room_dur", 60 * 1000L);
  }

  public long getNextRate() {
    return store.getLong2("next_rate", 7 * 24 * 60 * 60 * 1000L);
  }

  public long getRateBegin() {
    return store.getLong2("rate_begin", 0);
  }

  public int getRateTipTimes() {
    return store.getInt2("rate_tip_times", 1);
  }

  /**
   * Sets the start time only once; later calls keep the first timestamp.
   */
  public void ensureRateBegin() {
    if (getRateBegin() <= 0) {
      markRateBegin();
    }
  }

  public boolean isRated() {
    return store.getBoolean2("rated", false);
  }

  /**
   * The count starts from the default 1, so the first call stores 2.
   */
  public void increaseRateTipTimes() {
    int times = getRateTipTimes();
    store.putInt2("rate_tip_times", 1 + times);
  }

  public void markRateBegin() {
    store.putLong2("rate_begin", System.currentTimeMillis());
  }

  /**
   * Missing fields become 0 and are stored as 0 ms, replacing the defaults.
   */
  public void applyConfig(String value) {
    try {
      JSONObject json = new JSONObject(value);
      setFirstRate(json.optInt("first_rate"));
      setNextRate(json.optInt("next_rate"));
      setInRoomDuration(json.optInt("in_room"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Converts hours to milliseconds: 24 becomes 86,400,000. The long factor keeps the
   * multiplication in long arithmetic.
   */
  public void setFirstRate(int time) {
    store.putLong2("first_rate", time * (60 * 60 * 1000L));
  }

  public void setInRoomDuration(int inRoom) {
    store.putLong2("in_room_dur", inRoom * (60 * 1000L));
  }

  public void setNextRate(int time) {
    store.putLong2("next_rate", time * 24 * (60 * 60 * 1000L));
  }

  public void setRated() {
    store.putBoolean2("rated", true);
  }
}
