package app.chart;

import android.content.Context;

import app.core.ui.DisplayUtils;

/**
 * Numbers for the chart animations: a value mapped from one range onto another, kept within
 * bounds, and dp in pixels.
 */
public class DisplayUtil {

    public static double map(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
    }

    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }

    public static float dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
