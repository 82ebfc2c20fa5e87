/*
 * Models one family experience task, identified by an icon, a title resource and a name key, plus
 * mutable counters (limit, count, points, bonus, duration, progress) that callers set before
 * asking for a localized description. refreshDescription picks a string template by name key,
 * fills it with those counters and stores the text in description. The nested factory builds the
 * three known tasks and maps a name key back to one of them. Equality and hashing rest only on the
 * three final fields, so changing counters never moves an instance within a hash set.
 */
package app.chatroom.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.brivotec.family.R;

import java.util.Arrays;
import java.util.Locale;

import app.core.ui.context.AppContextHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class FamilyExpReward {
    /**
     * Shared factory instance; the marker argument to its constructor is ignored.
     */
    public static final RewardFactory factory = new RewardFactory(null);

    public final int iconRes;

    @StringRes
    public final int titleRes;
    /**
     * One of "checkins", "stay_in_room" or "rewards" when built by the factory; any other key
     * produces no description.
     */
    public final String nameKey;

    public int limit;
    public int count;
    public int points;
    public int bonus;
    public int duration;
    public int progress;

    public String description;


    public FamilyExpReward(@DrawableRes int iconRes, @StringRes int titleRes, String nameKey) {
        Intrinsics.checkNotNullParameter(nameKey, "nameKey");
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.nameKey = nameKey;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final String getNameKey() {
        return this.nameKey;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getPoints() {
        return this.points;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setPoints(int points) {
        this.points = points;
    }

    public final void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public final int getBonus() {
        return this.bonus;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Reads the application context from AppContextHolder, so that holder must be set before this
     * runs.
     */
    public final void refreshDescription() {
        Context applicationContext = AppContextHolder.getContext();

        String template;
        // The switch narrows by String hash and each case confirms with equals, so a different key
        // sharing a hash returns without touching description.
        switch (this.nameKey.hashCode()) {
            case -1866604593:
                if (!this.nameKey.equals("stay_in_room")) {
                    return;
                }

                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                // Locale.US keeps the formatted digits in ASCII form whatever the device locale.
                Locale locale = Locale.US;
                String description = applicationContext.getString(R.string.family_exp_stay_in_room_desc);
                Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri…ly_exp_stay_in_room_desc)");

                // The stay-in-room template receives six arguments with duration passed twice, in
                // second and fifth place; this order must match the placeholders in the string
                // resource.
                Object[] args = new Object[]{this.limit, this.duration, this.points, this.count, this.duration, this.bonus};
                template = String.format(locale, description, Arrays.copyOf(args, 6));
                break;
            case 1100650276:
                if (!this.nameKey.equals("rewards")) {
                    return;
                }

                StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
                Locale locale2 = Locale.US;

                String description2 = applicationContext.getString(R.string.family_exp_reward_desc);
                Intrinsics.checkNotNullExpressionValue(description2, "context.getString(R.string.family_exp_reward_desc)");
                // Rewards and check-ins use the same four-value order: limit, points, count,
                // bonus.
                Object[] argsD1 = new Object[]{this.limit, this.points, this.count, this.bonus};

                template = String.format(locale2, description2, Arrays.copyOf(argsD1, 4));
                break;
            case 1536898534:
                if (!this.nameKey.equals("checkins")) {
                    return;
                }

                StringCompanionObject stringCompanion3 = StringCompanionObject.INSTANCE;
                Locale locale3 = Locale.US;
                String description3 = applicationContext.getString(R.string.family_exp_check_in_desc);
                Intrinsics.checkNotNullExpressionValue(description3, "context.getString(R.stri…family_exp_check_in_desc)");

                Object[] argsD2 = new Object[]{this.limit, this.points, this.count, this.bonus};

                template = String.format(locale3, description3, Arrays.copyOf(argsD2, 4));
                break;
            // Unknown keys leave description as it was, which is null until a first successful
            // refresh.
            default:
                return;
        }
        Intrinsics.checkNotNullExpressionValue(template, "java.lang.String.format(locale, format, *args)");
        this.description = template;
    }

    @Override
    public String toString() {
        return "FamilyExpReward(iconRes=" + this.iconRes + ", titleRes=" + this.titleRes + ", nameKey=" + this.nameKey + ")";
    }

    /**
     * e.g. iconRes 1, titleRes 2 and a key hash h give (1*31+2)*31+h = 1023+h.
     */
    @Override
    public int hashCode() {
        return ((this.iconRes * 31) + this.titleRes) * 31 + (this.nameKey != null ? this.nameKey.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
                other instanceof FamilyExpReward &&
                        this.iconRes == ((FamilyExpReward) other).iconRes &&
                        this.titleRes == ((FamilyExpReward) other).titleRes &&
                        Intrinsics.areEqual(this.nameKey, ((FamilyExpReward) other).nameKey);
    }

    public static final class RewardFactory {
        public RewardFactory() {
        }

        public RewardFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final FamilyExpReward createCheckins() {
            return new FamilyExpReward(R.drawable.family_ic_checkin, R.string.family_exp_check_in, "checkins");
        }

        public final FamilyExpReward createStayInRoom() {
            return new FamilyExpReward(R.drawable.level_ic_user_level_room, R.string.family_exp_stay_in_room, "stay_in_room");
        }

        public final FamilyExpReward createRewards() {
            return new FamilyExpReward(R.drawable.level_ic_user_level_gift, R.string.family_exp_reward, "rewards");
        }

        /**
         * Returns null for any key other than the three known ones; a null key is rejected with an
         * exception.
         */
        public final FamilyExpReward fromNameKey(String nameKey) {
            Intrinsics.checkNotNullParameter(nameKey, "nameKey");
            int hashCode = nameKey.hashCode();
            if (hashCode != -1866604593) {
                if (hashCode != 1100650276) {
                    if (hashCode == 1536898534 && nameKey.equals("checkins")) {
                        return createCheckins();
                    }
                } else if (nameKey.equals("rewards")) {
                    return createRewards();
                }
            } else if (nameKey.equals("stay_in_room")) {
                return createStayInRoom();
            }
            return null;
        }
    }
}
