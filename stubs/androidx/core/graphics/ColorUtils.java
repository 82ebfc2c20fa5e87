// Stand-in for androidx.core's ColorUtils: the relative luminance of a colour.
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static double calculateLuminance(int color) {
        return Color.luminance(color);
    }
}
