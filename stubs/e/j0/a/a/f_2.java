// Stand-in for the sticker library's Sticker under its shrunk name (not served as a jar): a drawable piece
// placed on a com.xiaopo.flying.sticker.StickerView by its matrix.
package e.j0.a.a;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class f_2 {

    public final Matrix matrix = new Matrix();

    /** getDrawable() */
    public abstract Drawable i();

    /** getWidth() */
    public abstract int p();

    /** getHeight() */
    public abstract int j();

    public abstract void draw(Canvas canvas);

    /** getMatrix() */
    public Matrix m() {
        return matrix;
    }

    /** The four corners of the sticker (x, y pairs, clockwise from the top left) on the view. */
    public float[] corners() {
        float[] points = {0, 0, p(), 0, p(), j(), 0, j()};
        matrix.mapPoints(points);
        return points;
    }

    /** Whether a point of the view lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= p() && point[1] >= 0 && point[1] <= j();
    }
}
