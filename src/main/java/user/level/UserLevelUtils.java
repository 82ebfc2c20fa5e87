/*
 * Turns a numeric level into a badge drawable and an "LV.n" label. bindLevelBadge applies both to
 * one TextView; the rewards rows use it, while the level-up dialog uses only the label.
 */
package user.level;

import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.brivotec.user.R;

import java.util.Locale;

public final class UserLevelUtils {

    // Each badge covers ten levels; anything outside 1..100 falls back to the first one
    public static @DrawableRes
    int getLevelIconRes(int level) {
        // The ranges are checked in order and do not overlap. Example: 35 fails the first three
        // tests and matches 31..40, giving the fourth badge; 0, any negative value and 101 reach
        // the final fallback.
        if (level >= 1 && level <= 10) {
            return R.drawable.level_user_level1;
        }

        if (level >= 11 && level <= 20) {
            return R.drawable.level_user_level2;
        }

        if (level >= 21 && level <= 30) {
            return R.drawable.level_user_level3;
        }

        if (level >= 31 && level <= 40) {
            return R.drawable.level_user_level4;
        }

        if (level >= 41 && level <= 50) {
            return R.drawable.level_user_level5;
        }

        if (level >= 51 && level <= 60) {
            return R.drawable.level_user_level6;
        }

        if (level >= 61 && level <= 70) {
            return R.drawable.level_user_level7;
        }

        if (level >= 71 && level <= 80) {
            return R.drawable.level_user_level8;
        }

        if (level >= 81 && level <= 90) {
            return R.drawable.level_user_level9;
        }

        if (level >= 91 && level <= 100) {
            return R.drawable.level_user_level10;
        }

        return R.drawable.level_user_level1;
    }

    public static String formatLevel(int level) {
        // Locale.US keeps the digits in ASCII whatever the device language; for example 7 becomes
        // "LV.7".
        return String.format(Locale.US, "LV.%1$d", level);
    }

    public static void bindLevelBadge(TextView levelView, int level) {
        // A null view is ignored, so callers can pass a row whose view lookup failed.
        if (levelView == null) {
            return;
        }

        levelView.setText(formatLevel(level));
        // The badge replaces the view's background, and the label text sits on top of it.
        levelView.setBackgroundResource(getLevelIconRes(level));
    }
}
