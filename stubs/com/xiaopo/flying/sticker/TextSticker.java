// Stand-in for the sticker library's TextSticker: text drawn over a background drawable; the text size shrinks
// until the longest line fits the drawable's width.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;

public class TextSticker extends DrawableSticker {

    public static final float MAX_TEXT_SIZE_SP = 32f;
    public static final float MIN_TEXT_SIZE_SP = 6f;

    public final Context context;
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public String text = "";
    /** How the lines align within the widest one. */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public TextSticker(Context context, Drawable drawable) {
        // A null drawable gives a transparent ColorDrawable with no intrinsic size here, so the
        // width and height fall back to the screen-based sizes below; the library's TextSticker
        // loads a transparent background drawable from its resources instead.
        super(drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(sp(MAX_TEXT_SIZE_SP));
    }

    public float sp(float value) {
        return value * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public int getWidth() {
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : (int) sp(MAX_TEXT_SIZE_SP * 2);
    }

    public TextSticker setText(String text) {
        this.text = text != null ? text : "";
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment != null ? alignment : Layout.Alignment.ALIGN_NORMAL;
        return this;
    }

    /** The largest text size, down to the minimum, at which every line fits the width. */
    public TextSticker resizeText() {
        float size = sp(MAX_TEXT_SIZE_SP);
        textPaint.setTextSize(size);
        while (size > sp(MIN_TEXT_SIZE_SP) && widest() > getWidth()) {
            size -= 1f;
            textPaint.setTextSize(size);
        }
        return this;
    }

    public float widest() {
        float widest = 0;
        // Lines break only at newline characters here; the library's TextSticker lays its text out
        // with a StaticLayout that also wraps lines to the sticker's width.
        for (String line : text.split("\n")) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        return widest;
    }

    /** Where the text starts (dst: x, and the first line's baseline) within a sticker of canvasSize. */
    public void l(float[] dst, float[] canvasSize) {
        int lines = text.split("\n").length;
        float lineHeight = textPaint.getFontSpacing();
        dst[0] = Math.max(0, (canvasSize[0] - widest()) / 2);
        dst[1] = (canvasSize[1] - lineHeight * lines) / 2 - textPaint.ascent();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float[] origin = new float[2];
        l(origin, new float[] {getWidth(), getHeight()});
        canvas.save();
        canvas.concat(matrix);
        float y = origin[1];
        float widest = widest();
        float share = alignment == Layout.Alignment.ALIGN_CENTER ? 0.5f : alignment == Layout.Alignment.ALIGN_OPPOSITE ? 1f : 0f;
        for (String line : text.split("\n")) {
            canvas.drawText(line, origin[0] + (widest - textPaint.measureText(line)) * share, y, textPaint);
            y += textPaint.getFontSpacing();
        }
        canvas.restore();
    }
}
