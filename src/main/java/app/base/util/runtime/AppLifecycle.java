package app.base.util.runtime;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core2.util.base.ActivityLifecycleCallback;

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public class AppLifecycle extends ActivityLifecycleCallback {

    public interface LifecycleListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public static AppLifecycle instance;

    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public int startedCount;

    public Application application;

    /**
     * Registers one instance with the application on its first call; a new application (as each
     * test's start makes in one process) gets a new instance, whose activities it counts.
     */
    public static synchronized AppLifecycle attach(Application application) {
        if (instance == null || instance.application != application) {
            instance = new AppLifecycle();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }
}
