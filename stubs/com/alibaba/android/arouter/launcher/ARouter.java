// Stand-in for ARouter's launcher (served only as an AAR): the routes are the @Route paths of the activities
// that the app's manifest declares; navigation starts the routed activity with the postcard's extras, and
// inject hands the target to its class's $$ARouter$$Autowired injector.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

public class ARouter {

    private static final ARouter INSTANCE = new ARouter();

    public static Application application;
    public static final Map<String, Class<?>> routes = new HashMap<>();

    protected ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Reads the @Route path of each activity that the manifest declares. */
    public static synchronized void init(Application app) {
        application = app;
        routes.clear();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities != null ? activities : new ActivityInfo[0]) {
                try {
                    Class<?> type = Class.forName(info.name, false, app.getClassLoader());
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), type);
                    }
                } catch (ClassNotFoundException e) {
                    Log.w("ARouter", "No class for " + info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ARouter", "No package info", e);
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the activity routed at the postcard's path; a path with no route is logged and skipped. */
    public Object navigation(Context context, Postcard postcard) {
        Context from = context != null ? context : application;
        Class<?> target = routes.get(postcard.path);
        if (target == null || from == null) {
            Log.w("ARouter", "No route for " + postcard.path);
            return null;
        }
        Intent intent = new Intent(from, target).putExtras(postcard.extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return null;
    }

    /** The provider of a service type: none is registered in this app. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    public void inject(Object target) {
        try {
            ((ISyringe) Class.forName(target.getClass().getName() + "$$ARouter$$Autowired")
                    .getDeclaredConstructor().newInstance()).inject(target);
        } catch (ReflectiveOperationException e) {
            Log.e("ARouter", "No injector for " + target.getClass().getName(), e);
        }
    }
}
