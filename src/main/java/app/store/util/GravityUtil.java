/*
 * Converts a two-letter position code into an Android gravity bitmask. Letter order does not
 * matter, and any unknown code falls back to end and top.
 */
package app.store.util;

import android.view.Gravity;

public final class GravityUtil {

    //@formatter:off
    /*
     * l - 左
     * r - 右
     * t - 上
     * b - 下
     * */
    public static int toGravity(String gravity) {
        // A switch on a null String throws NullPointerException.
        switch (gravity) {
            case "l_t": return Gravity.START | Gravity.TOP;
            case "t_l": return Gravity.TOP | Gravity.START;
            case "l_b": return Gravity.START | Gravity.BOTTOM;
            case "b_l": return Gravity.BOTTOM | Gravity.START;
            case "r_b": return Gravity.END | Gravity.BOTTOM;
            case "b_r": return Gravity.BOTTOM | Gravity.END;
            default: return Gravity.END | Gravity.TOP;
        }
    }
    //@formatter:on
}
