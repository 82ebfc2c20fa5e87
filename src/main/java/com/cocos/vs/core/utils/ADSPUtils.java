package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The game platform's ad settings (screen density, status bar height), kept in their own preferences. */
public final class ADSPUtils {
    public static final String PREFS_NAME = "cocos_ad";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
