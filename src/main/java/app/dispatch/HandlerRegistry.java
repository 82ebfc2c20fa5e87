/*
 * Process-wide map from a string type to a Handler2, reached through INSTANCE or getInstance.
 * Callers register a handler under a type, dispatch a value to it by that type and get its result
 * back, and unregister the type to free the key.
 */
package app.dispatch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {

    public static final HandlerRegistry INSTANCE = new HandlerRegistry();

    public Map<String, Handler2> handlers = new HashMap<>();

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The first handler registered for a type is kept; registering the same type again is ignored
     * until unregister removes it.
     */
    public void register(String type, Handler2 handler) {
        if (!handlers.containsKey(type)) {
            handlers.put(type, handler);
        }
    }

    /**
     * Returns null both when no handler is registered and when the handler throws; the throwable
     * is printed, not rethrown. The cast to R is unchecked, so a mismatched R shows up as a
     * ClassCastException where the caller uses the result.
     */
    public <P, R> R dispatch(String type, P value) {
        try {
            Handler2 handler2 = handlers.get(type);
            if (handler2 != null) {
                return (R) handler2.handle(value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty keys are ignored.
     */
    public void unregister(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        handlers.remove(type);
    }
}
