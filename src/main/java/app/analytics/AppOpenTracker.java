/*
 * Sends the day2open analytics event at most once per install. recordInstallTime stores the
 * first-seen time in the private app_open_day2_config preferences, and sendLogIfDue later compares
 * that time with the current time by calendar day. The event goes out only when the stored day is
 * exactly one calendar day before today and the HAS_SEND_LOG flag is not yet set. A missing
 * timestamp reads as 0 and is skipped, so recordInstallTime must have run on an earlier day for
 * anything to be sent.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import app.analytics2.AnalyticsEvents;

public class AppOpenTracker {
    /**
     * 单例
     */
    public static volatile AppOpenTracker instance;

    public static AppOpenTracker getInstance() {
        if (instance == null) {
            synchronized (AppOpenTracker.class) {
                if (instance == null) {
                    instance = new AppOpenTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Counts calendar-day boundaries in the default time zone, not 24-hour spans. For example, an
     * install on day 365 of a 365-day year, checked on day 1 of the next year, gives 1 - 365 =
     * -364; the loop then adds 365, which yields 1.
     */
    public static int daysBetween(Date smdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(Calendar.getInstance().getTime());

        int days = curCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        // 跨年时补上之前各年的天数
        Calendar yearCal = (Calendar) cal.clone();
        // Adds the full length of each year from the install year up to, but not including, the
        // current year, so leap years count 366. A date in a later year skips the loop and yields
        // a negative result.
        while (yearCal.get(Calendar.YEAR) < curCal.get(Calendar.YEAR)) {
            days += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            yearCal.add(Calendar.YEAR, 1);
        }
        return days;
    }

    /*
     * 发送day2open事件
     */
    public void sendLogIfDue(Context context) {
        if (context == null) {
            return;
        }

        long ts = getInstallTimestamp(context);

        if (ts > 0) {
            Date install = new Date(ts);


            int d = daysBetween(install);


            // The check is exactly 1, so a user who first opens the app two or more calendar days
            // after install never triggers the event.
            if (d == 1) {
                if (!getFlag("HAS_SEND_LOG", context)) {
                    // The flag is written before the event is logged, so a later call on the same
                    // day finds it set and does not send a second event.
                    setFlag("HAS_SEND_LOG", context);

                    AnalyticsEvents.logDay2Open();
                }
            }
        }

    }
    /**
     * Returns null when context is null; every caller here checks for null and treats it as "no
     * data".
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        if (context != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            Log.d("","###context is null...");
        }
        return null;
    }


    public  void recordInstallTime(Context context) {

        SharedPreferences prefs = getPrefs(context, "app_open_day2_config");
        if (prefs == null) {
            return;
        }

        long ts = prefs.getLong("INSTALL_TIMESTAMP", 0);

        // Only the first call stores a time, so later launches keep the original install time.
        if (ts <= 0) {
            prefs.edit().putLong("INSTALL_TIMESTAMP", System.currentTimeMillis()).apply();
        }

    }

    public final long getInstallTimestamp(Context context) {
        SharedPreferences prefs = getPrefs(context, "app_open_day2_config");
        if (prefs != null) {
            return prefs.getLong("INSTALL_TIMESTAMP", 0);
        }

        return 0;
    }


    public final void setFlag(String key, Context context) {
        SharedPreferences prefs = getPrefs(context, "app_open_day2_config");
        if (prefs != null) {
            prefs.edit().putBoolean(key, true).apply();
        }
    }


    public final boolean getFlag(String key, Context context) {
        SharedPreferences prefs = getPrefs(context, "app_open_day2_config");
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }

        return false;
    }
}
