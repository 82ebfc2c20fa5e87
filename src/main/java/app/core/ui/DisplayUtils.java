package app.core.ui;

import e.u.ui.DisplayUtils2;

/**
 * DisplayUtils2 under the name some views use; b and u are its dpToPx and getScreenWidth.
 */
public class DisplayUtils extends DisplayUtils2 {

    public static int b(float dp) {
        return dpToPx(dp);
    }

    public static int u() {
        return getScreenWidth();
    }
}
