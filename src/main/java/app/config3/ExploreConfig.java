/*
 * Keeps per-item explore display flags from one remote JSON object, stored in "explore-config" and
 * cached parsed in the config field.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

public class ExploreConfig extends PrefsStore {

  public ExploreConfig() {
    super(AppContextHolder.getAppContext(), "explore-config");
  }

  public static volatile ExploreConfig instance;

  public static synchronized ExploreConfig getInstance() {
    if (instance == null) {
      synchronized (ExploreConfig.class) {
        if (instance == null) {
          instance = new ExploreConfig();
        }
      }
    }
    return instance;
  }

  public JSONObject config;

  public void setExploreConfig(String json) {
    try {
      config = new JSONObject(json);
      putString2("explore_config", json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when the id has no entry, but false when the entry exists without the flag. With
   * {"a":{"show_label":true}}, ("a","show_country") gives false, while ("b", any flag) gives true.
   * The cache loads from storage only while it is null.
   */
  public final boolean checkExploreFlag(String id, String flag) {
    boolean valid = true;

    if (config == null) {
      try {
        config = new JSONObject(getString2("explore_config", "{}"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    if (config != null) {
      JSONObject cfg = config.optJSONObject(id);
      if (cfg != null) valid = cfg.optBoolean(flag);
    }

    return valid;
  }

  public boolean isCountryShown(String id) {

    return checkExploreFlag(id, "show_country");
  }

  public boolean isLabelShown(String id) {

    return checkExploreFlag(id, "show_label");
  }
}
