package app.analytics2;

import android.os.Bundle;

/**
 * Static base for the event trackers. Every event goes through the shared logger instance.
 */
public class EventTracker {
    /**
     * 发送一个事件（无参数）
     *
     * @param eventName 事件名称
     */
    public static void sendEvent(String eventName) {
        // Bundle.EMPTY is shared and cannot be modified.
        sendEvent(eventName, Bundle.EMPTY);
    }

    /**
     * 发送一个带参数的事件
     *
     * @param eventName 事件名称
     * @param params    事件参数
     */
    public static void sendEvent(String eventName, Bundle params) {
        e.u.ui.event.EventTracker.getInstance().logEvent(eventName, params);
    }
}
