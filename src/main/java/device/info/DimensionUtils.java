package device.info;

import android.content.Context;

import e.u.ui.DisplayUtils2;

/**
 * DisplayUtils2 under the name some views use.
 */
public class DimensionUtils extends DisplayUtils2 {

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }
}
