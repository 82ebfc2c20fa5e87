// Stand-in for the sticker library's BitmapStickerIcon under its shrunk name: an icon drawn at a corner of the
// current sticker (gravity 0 top left, 1 top right, 2 bottom left, 3 bottom right); a tap runs its event.
package e.j0.a.a;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class b extends d_2 {

    public final int gravity;
    public c_2 event;
    public float x;
    public float y;

    public b(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    /** setIconEvent(event) */
    public void B(c_2 event) {
        this.event = event;
    }

    /** Draws the icon centred on the matching corner of the sticker. */
    public void drawAt(Canvas canvas, f_2 sticker) {
        float[] corners = sticker.corners();
        int corner = new int[] {0, 1, 3, 2}[Math.max(0, Math.min(3, gravity))];
        x = corners[corner * 2];
        y = corners[corner * 2 + 1];
        drawable.setBounds((int) x - p() / 2, (int) y - j() / 2, (int) x + p() / 2, (int) y + j() / 2);
        drawable.draw(canvas);
    }

    public boolean hit(float touchX, float touchY) {
        return Math.abs(touchX - x) <= p() / 2f && Math.abs(touchY - y) <= j() / 2f;
    }
}
