/*
 * Logs wish analytics events: each method packs its arguments into a Bundle under fixed keys and
 * passes it, with a fixed event name, to the inherited sendEvent.
 */
package app.core2;

import android.os.Bundle;

import app.analytics2.EventTracker;

public class WishEvents extends EventTracker {

    /**
     * 点击帮忙许愿
     */
    public static void logClickHelpWish(String pos) {
        String eventName = "click_help_wish";
        Bundle args = new Bundle();
        args.putString("pos", pos);
        sendEvent(eventName, args);
    }

    /**
     * 创建许愿
     */
    public static void logCreateWish(boolean result, int giftId, int giftNumber) {
        String eventName = "create_wish";
        Bundle args = new Bundle();
        // Parameters are stored as given: result as a boolean, gift id and count as ints.
        args.putBoolean("result", result);
        args.putInt("wish_gift_id", giftId);
        args.putInt("wish_gift_number", giftNumber);
        sendEvent(eventName, args);
    }

    /**
     * 分享许愿
     */
    public static void logShareWish(String where) {
        String eventName = "share_wish";
        Bundle args = new Bundle();
        args.putString("where", where);
        sendEvent(eventName, args);
    }
}
