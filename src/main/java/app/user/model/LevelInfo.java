/*
 * Data for one level tier, ordered by rank, with a display label built from its own text, exp and
 * days.
 */
package app.user.model;

import android.text.TextUtils;

import com.brivotec.user.R;

import java.util.Locale;

import app.core.ui.context.AppContextHolder;

public class LevelInfo implements Comparable<LevelInfo> {
  public int rank;
  public int days;
  public int exp;
  public String title = "";
  public String subtitle = "";
  public String text = "";

  @Override
  public int compareTo(LevelInfo levelInfo) {
    if (levelInfo == null) {
      return 0;
    }
    // Orders by rank, lowest first: rank 2 against rank 5 gives -1. A null argument compares as
    // equal.
    return rank < levelInfo.rank ? -1 : (rank == levelInfo.rank ? 0 : 1);
  }

  public String buildLabel() {
    if (!TextUtils.isEmpty(text)) {
      return text;
    }
    // Follows the same rules as ExpInfo.formatLabel but uses the fields: with empty text, exp 0
    // and days 0, the label is just "x ".
    StringBuilder builder = new StringBuilder("x ");
    if (exp > 0) {
      builder.append(exp);
    } else if (days > 0) {
      builder.append(String.format(Locale.US, AppContextHolder.getContext().getString(R.string.level_dayas), days));
    }
    return builder.toString();
  }
}
