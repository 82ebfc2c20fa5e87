package e.u.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the activity behind a context, and keeps the stack of open activities: screens add
 * themselves when created (onActivityCreated, register, attach) and leave when finished
 * (onActivityFinished, unregister, detach). The last one added is the current activity.
 */
public class ActivityUtils {
    public static final List<Activity> activities = new ArrayList<>();

    /**
     * Unwraps context wrappers until an activity is found; null for a context with none behind it.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    public static Activity scanForActivity(Context context) {
        return findActivity(context);
    }

    public static synchronized void onActivityCreated(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void onActivityFinished(Activity activity) {
        activities.remove(activity);
    }

    public static void register(Activity activity) {
        onActivityCreated(activity);
    }

    public static void unregister(Activity activity) {
        onActivityFinished(activity);
    }

    public static void attach(Activity activity) {
        onActivityCreated(activity);
    }

    public static void detach(Activity activity) {
        onActivityFinished(activity);
    }

    /**
     * The last activity added that is not finishing, or null.
     */
    public static synchronized Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static Activity currentActivity() {
        return getCurrentActivity();
    }

    public static Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * True when at most one activity is open, so leaving it would leave the app.
     */
    public static synchronized boolean isLastActivity() {
        return activities.size() <= 1;
    }

    /**
     * True while some open activity is not finishing.
     */
    public static boolean isAppForeground() {
        return getCurrentActivity() != null;
    }

    /**
     * Screens leave with the slide-out animation.
     */
    public static boolean isSlideAnimationEnabled() {
        return true;
    }
}
