package app.analytics;

import android.os.Bundle;

/**
 * Sink for named analytics events. Implementations may ignore params.
 */
public interface EventLogger {

    /**
     * 记录只带事件名称和参数包的事件
     * @param eventName 事件名称
     * @param params 事件参数包
     */
    void logEvent(String eventName, Bundle params);

}
