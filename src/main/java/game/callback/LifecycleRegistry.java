/*
 * The callbacks sit in a copy-on-write list, so a loop over them sees a fixed snapshot even while
 * register adds to it.
 */
package game.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game SDK's lifecycle callbacks, in registration order.
 */
public class LifecycleRegistry {

    public static final List<AppLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void register(AppLifecycleCallback callback) {
        // Duplicates are judged by equals, so only the first equal callback is kept, at its first
        // place in the order.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
