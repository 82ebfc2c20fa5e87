// Stand-in for the cocos runtime's orientation switch (com.cocos.game.utils.ScreenOrientationHelper): a
// game that sets it holds its activity in landscape (the flag) while in front, and frees it when paused.
package com.cocos.game.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenOrientationHelper {
    public static boolean orientationEnabled;
    public static boolean orientationFlag;

    /** Landscape when the flag is false, else the user's choice. */
    public static void applyOrientation(Activity activity, boolean free) {
        activity.setRequestedOrientation(free ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
