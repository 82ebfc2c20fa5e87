// Stand-in for the sticker library's DrawableSticker under its shrunk name: a sticker showing a drawable.
package e.j0.a.a;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class d_2 extends f_2 {

    public Drawable drawable;

    public d_2(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable i() {
        return drawable;
    }

    @Override
    public int p() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int j() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, p(), j());
        drawable.draw(canvas);
        canvas.restore();
    }
}
