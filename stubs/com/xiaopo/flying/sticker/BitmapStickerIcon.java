// Stand-in for the sticker library's BitmapStickerIcon: an icon drawn at a corner of the
// current sticker (gravity 0 top left, 1 top right, 2 bottom left, 3 bottom right); a tap runs its event.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {

    public final int gravity;
    public DeleteIconEvent event;
    public float x;
    public float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public void setIconEvent(DeleteIconEvent event) {
        this.event = event;
    }

    /** Draws the icon centred on the matching corner of the sticker. */
    public void drawAt(Canvas canvas, Sticker sticker) {
        float[] corners = sticker.corners();
        int corner = new int[] {0, 1, 3, 2}[Math.max(0, Math.min(3, gravity))];
        x = corners[corner * 2];
        y = corners[corner * 2 + 1];
        drawable.setBounds((int) x - getWidth() / 2, (int) y - getHeight() / 2, (int) x + getWidth() / 2, (int) y + getHeight() / 2);
        drawable.draw(canvas);
    }

    public boolean hit(float touchX, float touchY) {
        return Math.abs(touchX - x) <= getWidth() / 2f && Math.abs(touchY - y) <= getHeight() / 2f;
    }
}
