/*
 * Keeps an estimate of server time: setServerTime stores a server timestamp together with the
 * local time it arrived, and getServerTime adds the local time elapsed since then.
 * getTimeFormatText uses that estimate to turn a past timestamp into a relative-time string from
 * resources.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.res.Resources;

import app.util.GameDataStore;

import com.cocos.lib.R;

public class Setting {

    /**
     * Milliseconds in a day, 86,400,000. The field is not final, but day and the other constants
     * copy it at class load, so later changes do not reach them.
     */
    public static long one_time = 1000 * 60 * 60 * 24;
    public static final long day = one_time;//一天
    public static final long week = 7 * day;//一周
    /**
     * hour is 3,600,000 ms and minute is 60,000 ms. month counts 31 days, and year is 12 such
     * months, or 372 days.
     */
    public static final long hour = one_time / 24;
    public static final long minute = hour / 60;
    public static final long month = day * 31;//一月
    public static final long year = month * 12;//一年

    /**
     * Parsing happens before either write, so a string that is not a valid long is only logged and
     * both stored times stay unchanged.
     */
    public static void setServerTime(String serverTimeStr) {
        try {

            long serverTime = Long.parseLong(serverTimeStr);
            GameDataStore.setServerTime(serverTime);
            long localTime = System.currentTimeMillis();
            GameDataStore.setLocalTime(localTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static long getServerTime() {
        long serverTimeLong = GameDataStore.getServerTime();
        long localTimeLong = GameDataStore.getLocalTime();

        long currentTimeLong = System.currentTimeMillis();

        // Example: server time 1,000,000 was saved when local time was 500,000. At local time
        // 560,000 this returns 1,060,000.
        return serverTimeLong + (currentTimeLong - localTimeLong);
    }


    /**
     * Returns an empty string for a null context. The thresholds are strict, so exactly one week
     * reads as 7 days. A future date gives a negative diff and falls through to the seconds text.
     */
    public static String getTimeFormatText(Context mContext, long date) {

        if (null == mContext) {
            return "";
        }

        Resources resources = mContext.getResources();

        long diff = getServerTime() - date;
        long r = 0;
        if (diff > week) {
            return resources.getString(R.string.vs_time_format_week);
        }

        if (diff > day) {
            // Integer division floors the count. For example, 3 days 5 hours (277,200,000 ms)
            // gives 3 followed by the day suffix.
            r = (diff / day);
            return r + resources.getString(R.string.vs_time_format_day);
        }

        if (diff > hour) {
            r = (diff / hour);
            return r + resources.getString(R.string.vs_time_format_hour);
        }

        if (diff > minute) {
            r = (diff / minute);
            return r + resources.getString(R.string.vs_time_format_minute);
        }

        return resources.getString(R.string.vs_time_format_sec);
    }

}
