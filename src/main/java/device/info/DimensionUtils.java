package device.info;

import android.content.Context;

import app.core.ui.DisplayUtils;

/**
 * DisplayUtils under the name some views use.
 */
public class DimensionUtils extends DisplayUtils {

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }
}
