package app.core.ui.context;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. AppContext.init hands it in when
 * the application starts; before that every getter gives null.
 */
public class AppContextHolder {

    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
