/*
 * Flags a repeat click on the same view id within a time gap, using static state shared by all
 * callers.
 */
package app.chat.support;

import android.view.View;

public class ClickThrottle {
    public static long lastClickTime;
    public static int lastClickViewId;

    public static boolean isRapidClick(View view) {
        return isRapidClickWithin(view, 500);
    }

    public static boolean isRapidClickWithin(View view, long timeGap) {
        int viewId = view.getId();
        long time = System.currentTimeMillis();
        // A rapid click keeps the old time: after a click at 1000 ms, clicks at 1300 and 1600 ms
        // give true, then false.
        if (Math.abs(time - lastClickTime) < timeGap && viewId == lastClickViewId) {
            return true;
        }
        lastClickTime = time;
        lastClickViewId = viewId;
        return false;
    }

}
