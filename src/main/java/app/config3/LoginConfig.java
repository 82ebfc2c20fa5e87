/*
 * Keeps login screen options and reminder timing in the "dynamic-login-config" store. applyConfig
 * copies one remote JSON into it. The tips-due checks compare the time a tip was last marked shown
 * with an interval in days.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.PrefsStore;

public class LoginConfig extends PrefsStore {

  public LoginConfig() {
    super("dynamic-login-config");
  }

  public static volatile LoginConfig instance;

  public static synchronized LoginConfig getInstance() {
    if (instance == null) {
      synchronized (LoginConfig.class) {
        if (instance == null) {
          instance = new LoginConfig();
        }
      }
    }
    return instance;
  }

  /**
   * Missing keys store false or 0. So {"fb":true} turns off the other providers and sets both
   * intervals to 0 days, which makes both tips due on every check. Invalid JSON stores nothing.
   */
  public static void applyConfig(String json) {
    try {

      JSONObject validate = new JSONObject(json);

      LoginConfig.getInstance().setSkipLogin(validate.optBoolean("first_open_skip"));
      LoginConfig.getInstance().setShowLoginFb(validate.optBoolean("fb"));
      LoginConfig.getInstance().setShowLoginTc(validate.optBoolean("tc"));
      LoginConfig.getInstance().setShowLoginG(validate.optBoolean("g"));
      LoginConfig.getInstance().setLoginTipsInterval(validate.optLong("login_alert_days"));
      LoginConfig.getInstance().setSetupTipsInterval(validate.optLong("change_name_alert_days"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * A tip never marked (stored 0) is due. Otherwise the interval in days becomes milliseconds: 1
   * day is 86,400,000, so a tip marked 23 hours ago is not yet due.
   */
  public boolean isLoginTipsDue() {
    long time = getLong2("show_login_tips_time", 0);
    if (time <= 0) {
      return true;
    }

    long duration = System.currentTimeMillis() - time;
    return duration >= getLoginTipsInterval() * 24 * 60 * 60 * 1000L;
  }

  public boolean isSetupTipsDue() {

    long time = getLong2("show_setup_tips_time", 0);
    if (time <= 0) {
      return true;
    }

    long duration = System.currentTimeMillis() - time;
    return duration >= getSetupTipsInterval() * 24 * 60 * 60 * 1000L;
  }

  /**
   * One day when no interval was stored.
   */
  public final long getLoginTipsInterval() {
    return getLong2("login_tips_interval", 1);
  }

  public final long getSetupTipsInterval() {
    return getLong2("setup_tips_interval", 1);
  }

  public void setLoginTipsInterval(long days) {
    putLong2("login_tips_interval", days);
  }

  public void setSetupTipsInterval(long days) {
    putLong2("setup_tips_interval", days);
  }

  public void setShowLoginFb(boolean show) {
    putBoolean2("show_login_fb", show);
  }

  public void setShowLoginG(boolean show2) {
    putBoolean2("show_login_g", show2);
  }

  public void markLoginTipsShown() {
    putLong2("show_login_tips_time", System.currentTimeMillis());
  }

  public void markSetupTipsShown() {
    putLong2("show_setup_tips_time", System.currentTimeMillis());
  }

  public void setShowLoginTc(boolean show) {
    putBoolean2("show_login_tc", show);
  }

  public void setSkipLogin(boolean skip) {
    putBoolean2("skip_login", skip);
  }
}
