/*
 * Builds linear GradientDrawables from an array of colors. The shorter methods fill in a
 * left-to-right orientation and a zero corner radius, then pass everything to
 * createGradientWithRadius.
 */
package app.display.format;

import android.graphics.drawable.GradientDrawable;

public class GradientUtils {


    public static GradientDrawable createHorizontalGradient(int[] colors) {
        return createGradient(colors, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientDrawable createGradient(int[] colors, GradientDrawable.Orientation orientation) {
        return createGradientWithRadius(colors, orientation, 0);
    }

    public static GradientDrawable createGradientWithRadius(int[] colors, GradientDrawable.Orientation orientation, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        // The radius is in pixels, and 0 gives square corners.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }
}
