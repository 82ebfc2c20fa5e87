// Stand-in for the cocos runtime's keep-screen-on switch (com.cocos.game.utils.KeepScreenHelper): a game
// turns it on; the screen then stays on while the game's activity is in front.
package com.cocos.game.utils;

import android.app.Activity;
import android.view.WindowManager;

public class KeepScreenHelper {
    public static boolean keepScreenEnabled;

    public static void restore(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void suspend(Activity activity, boolean suspended) {
        if (suspended) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            restore(activity);
        }
    }
}
