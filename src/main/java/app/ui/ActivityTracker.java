/*
 * Remembers the most recently resumed activity once register installs a lifecycle callback on the
 * application; AppSession reads it to decide chat room behaviour.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import app.core2.util.base.ActivityLifecycleCallback;

public final class ActivityTracker {

    public static ActivityTracker instance;

    /**
     * Weak so the tracker never keeps a destroyed activity alive; getTopActivity returns null
     * before register, before any resume, or after the activity is collected.
     */
    public WeakReference<Activity> topActivity;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }

        return instance;
    }

    public static void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
                @Override
                public void onActivityResumed(Activity activity) {
                    ActivityTracker.getInstance().setTopActivity(activity);
                }
            });
        }
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public void setTopActivity(Activity activity) {
        this.topActivity = new WeakReference<>(activity);
    }
}
