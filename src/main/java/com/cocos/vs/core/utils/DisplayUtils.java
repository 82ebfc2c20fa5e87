/*
 * Both methods round to the nearest whole number. At density 2.75, 10 dp is 27.5 px and rounds to
 * 28, and 28 px back is 10.18 dp, which rounds to 10.
 */
package com.cocos.vs.core.utils;

import android.content.Context;

/**
 * The game platform's conversions between dp and pixels.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
