// Stand-in for the sticker library's TextSticker under its shrunk name: text drawn over a background drawable;
// the text size shrinks until the longest line fits the drawable's width.
package e.j0.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;

public class i_2 extends d_2 {

    public static final float MAX_TEXT_SIZE_SP = 32f;
    public static final float MIN_TEXT_SIZE_SP = 6f;

    /** The context. */
    public final Context j;
    /** The text's paint. */
    public final TextPaint m = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /** The text. */
    public String o = "";
    /** How the lines align within the widest one. */
    public Layout.Alignment n = Layout.Alignment.ALIGN_NORMAL;

    public i_2(Context context, Drawable drawable) {
        super(drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT));
        this.j = context;
        m.setColor(Color.WHITE);
        m.setTextSize(sp(MAX_TEXT_SIZE_SP));
    }

    public float sp(float value) {
        return value * j.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public int p() {
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : j.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int j() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : (int) sp(MAX_TEXT_SIZE_SP * 2);
    }

    /** setText(text) */
    public i_2 B(String text) {
        o = text != null ? text : "";
        return this;
    }

    public String getText() {
        return o;
    }

    public int getTextColor() {
        return m.getColor();
    }

    /** setTextColor(color) */
    public i_2 D(int color) {
        m.setColor(color);
        return this;
    }

    /** setTextAlign(alignment) */
    public i_2 C(Layout.Alignment alignment) {
        n = alignment != null ? alignment : Layout.Alignment.ALIGN_NORMAL;
        return this;
    }

    /** resizeText(): the largest text size, down to the minimum, at which every line fits the width. */
    public i_2 A() {
        float size = sp(MAX_TEXT_SIZE_SP);
        m.setTextSize(size);
        while (size > sp(MIN_TEXT_SIZE_SP) && widest() > p()) {
            size -= 1f;
            m.setTextSize(size);
        }
        return this;
    }

    public float widest() {
        float widest = 0;
        for (String line : o.split("\n")) {
            widest = Math.max(widest, m.measureText(line));
        }
        return widest;
    }

    /** Where the text starts (dst: x, and the first line's baseline) within a sticker of canvasSize. */
    public void l(float[] dst, float[] canvasSize) {
        int lines = o.split("\n").length;
        float lineHeight = m.getFontSpacing();
        dst[0] = Math.max(0, (canvasSize[0] - widest()) / 2);
        dst[1] = (canvasSize[1] - lineHeight * lines) / 2 - m.ascent();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float[] origin = new float[2];
        l(origin, new float[] {p(), j()});
        canvas.save();
        canvas.concat(matrix);
        float y = origin[1];
        float widest = widest();
        float share = n == Layout.Alignment.ALIGN_CENTER ? 0.5f : n == Layout.Alignment.ALIGN_OPPOSITE ? 1f : 0f;
        for (String line : o.split("\n")) {
            canvas.drawText(line, origin[0] + (widest - m.measureText(line)) * share, y, m);
            y += m.getFontSpacing();
        }
        canvas.restore();
    }
}
