/*
 * Data holder for a user's level and experience values and raw JSON sections, with one label
 * helper.
 */
package app.user.model;

import android.text.TextUtils;

import com.brivotec.user.R;

import java.util.Locale;

import org.json.JSONObject;

import app.core.ui.context.AppContextHolder;

public class ExpInfo {
  public int level;
  public int rank;
  public int exp;
  public int score;
  public int maxLevel;
  public int nextExp;
  public boolean isVip;
  public boolean isMax;
  public int days;
  public JSONObject config;
  public JSONObject extra;
  public JSONObject info;

  /**
   * Reads only its arguments, not the fields. A non-empty label wins; otherwise the result is "x "
   * plus exp if exp > 0, else "x " plus the level_dayas text formatted with days, else just "x ".
   */
  public String formatLabel(String label, int exp, int days) {
    if (!TextUtils.isEmpty(label)) {
      return label;
    }
    StringBuilder builder = new StringBuilder("x ");
    if (exp > 0) {
      builder.append(exp);
    } else if (days > 0) {
      builder.append(String.format(Locale.US, AppContextHolder.getContext().getString(R.string.level_dayas), days));
    }
    return builder.toString();
  }
}
