/*
 * Reports two one-time install-age milestones through a caller-supplied Listener: onAddToCart when
 * the app is opened exactly one calendar day after install, and onAddToWishList on the first open
 * one to six calendar days after install. recordInstallTime saves the first-seen time in the
 * private fb_event_pref preferences. checkAndLogEvents reads that time back, computes the
 * calendar-day gap with daysBetween and consults a boolean flag per milestone in the same
 * preferences. Each flag is set before its callback runs, so each callback fires at most once per
 * install.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class FacebookInstallTracker {
    /**
     * 单例
     */
    public static volatile FacebookInstallTracker instance;

    public static FacebookInstallTracker getInstance() {
        if (instance == null) {
            synchronized (FacebookInstallTracker.class) {
                if (instance == null) {
                    instance = new FacebookInstallTracker();
                }
            }
        }
        return instance;
    }


    /**
     * Calendar-day difference in the default time zone: opening late one evening and again the
     * next morning gives 1 even though fewer than 24 hours passed. Each earlier year adds its
     * actual length.
     */
    public static int daysBetween(Date smdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(Calendar.getInstance().getTime());

        int days = curCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        // 跨年时补上之前各年的天数
        Calendar yearCal = (Calendar) cal.clone();
        while (yearCal.get(Calendar.YEAR) < curCal.get(Calendar.YEAR)) {
            days += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            yearCal.add(Calendar.YEAR, 1);
        }
        return days;
    }

    /**
     * 按安装后的天数触发加入购物车 / 愿望清单事件, 每个事件只触发一次
     */
    public  void checkAndLogEvents(Context context, Listener listener) {
        if (context == null || listener == null) {
            return;
        }

        long ts = getInstallTimestamp(context);

        // getInstallTimestamp falls back to the current time when nothing is stored, so this is
        // true even before recordInstallTime runs. The gap is then 0 and no milestone fires.
        if (ts > 0) {
            Date install = new Date(ts);


            int d = daysBetween(install);

            Log.e("","### open " + context.getPackageName() + ", at day " + d);

            // On a day-1 open with neither flag set, both this block and the wishlist block below
            // run, so both callbacks fire in that one call.
            if (d == 1) {
                if (!getFlag("HAS_LOG_ADD_CART", context)) {
                    Log.e("","### " + context.getPackageName() + " onAddToCart ");

                    setFlag("HAS_LOG_ADD_CART", context);

                    listener.onAddToCart();
                }
            }

            // The wishlist window is days 1 to 6 inclusive. A user whose first later open is on
            // day 3 gets onAddToWishList but never onAddToCart; a first open on day 7 gets
            // neither.
            if (d >= 1 && d <= 6) {
                if(!getFlag("HAS_LOG_ADD_WISH", context) ) {
                    Log.e("","### " + context.getPackageName() + " onAddToWishList ");

                    setFlag("HAS_LOG_ADD_WISH", context);

                    listener.onAddToWishList();
                }
            }
        }
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        if (context != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            Log.d("","###context is null...");
        }
        return null;
    }


    public  void recordInstallTime(Context context) {

        SharedPreferences prefs = getPrefs(context, "fb_event_pref");
        if (prefs == null) {
            return;
        }

        long ts = prefs.getLong("INSTALL_TIMESTAMP", 0);

        // Only the first call stores a time; later calls keep the original install time.
        if (ts <= 0) {
            Log.e("", "### pkg : " + context.getPackageName() + " install at : " + new Date(System.currentTimeMillis()));

            prefs.edit().putLong("INSTALL_TIMESTAMP", System.currentTimeMillis()).apply();
        }

    }

    public final long getInstallTimestamp(Context context) {
        SharedPreferences prefs = getPrefs(context, "fb_event_pref");
        if (prefs != null) {
            // The default here is the current time, not 0, so an unrecorded install reads as day 0
            // rather than being skipped.
            return prefs.getLong("INSTALL_TIMESTAMP", System.currentTimeMillis());
        }
        return 0;
    }


    public final void setFlag(String key, Context context) {
        SharedPreferences prefs = getPrefs(context, "fb_event_pref");
        if (prefs != null) {
            prefs.edit().putBoolean(key, true).apply();
        }
    }


    public final boolean getFlag(String key, Context context) {
        SharedPreferences prefs = getPrefs(context, "fb_event_pref");
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }

        return false;
    }

    /**
     * Callbacks invoked by checkAndLogEvents, at most once each per install, on the caller's
     * thread.
     */
    public interface Listener {
        void onAddToCart();

        void onAddToWishList();

    }
}
