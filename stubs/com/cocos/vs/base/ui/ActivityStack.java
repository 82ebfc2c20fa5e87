// Stand-in for the cocos game SDK host's activity stack (com.cocos.vs.base.ui.ActivityStack): it
// keeps the open activities from init on; exitByTag(1) closes the game platform's own screens (those
// in com.cocos.vs packages), as the platform's logout does. Tag 0 closes every kept screen.
package com.cocos.vs.base.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Application registered;

    public static void init(Application application) {
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { ACTIVITIES.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { ACTIVITIES.remove(activity); }
        });
    }

    public static void exitByTag(int tag) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (tag == 0 || (tag == 1 && activity.getClass().getName().startsWith("com.cocos.vs."))) {
                activity.finish();
            }
        }
    }
}
