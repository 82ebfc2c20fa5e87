/*
 * Static event-logging hooks whose bodies are all empty, so every call has no effect and stores
 * nothing.
 */
package app.pool;

/**
 * 空实现的事件追踪钩子
 */
public final class EventLog {

    public static void logEvent(String eventName) {
    }

    public static void logEvent(String eventName, Object object) {
    }

    public static void logEventWithParams(String eventName, Object objectId, Object category, Object beforeId) {
    }

    public static void clear() {
    }

}
