/*
 * Each method opens the same private preferences file through getPreferences and reads or writes
 * one key. Writes use apply, so the value is in memory at once and reaches disk in the background;
 * a read right after already sees it.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game SDK's stored values, in one preferences file. A missing value reads as null, 0 or
 * false.
 */
public class PreferencesUtils {

    public static final String PREFS_NAME = "cocos_game_sdk";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, which then reads back as null.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key read alike. A key written with another type throws
        // ClassCastException.
        return getPreferences(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
