/*
 * Base for drawable elements, each drawing itself at offsetX/offsetY in a width by height box;
 * parseColorSafe turns a color string into an int, falling back to black.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class BaseElement {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;

    public int parseColorSafe(String hex) {
        int color = Color.BLACK;
        try {
            color = Color.parseColor(hex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return color;
    }

    public abstract void draw2(Canvas canvas);

}
