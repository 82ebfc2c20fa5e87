/*
 * Draws wrapped text at the element's offset. applyPaint sets size, color and bold or italic style
 * on a fresh TextPaint. createLayout then wraps the text to width, using the chosen alignment and
 * the line-spacing multiplier.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextElement extends BaseElement {


    public String text = "";
    public String color = "";
    public boolean italic;
    public boolean bold;
    public int textSize;
    public float lineSpacing = 1;
    public String alignment = "";

    public TextElement() {
    }

    @Override
    public void draw2(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        applyPaint(textPaint);
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // A new paint and layout are built on every draw, so changes to the fields show on the
        // next call.
        StaticLayout layout = createLayout(this.text, textPaint, this.width);
        layout.draw(canvas);
        canvas.restore();
    }

    public final StaticLayout createLayout(CharSequence sequence, TextPaint textPaint, int width) {
        return new StaticLayout(sequence, textPaint, width, getAlignment(), lineSpacing, 0, true);
    }

    public final Layout.Alignment getAlignment() {
        switch (alignment) {
            case "center":
                return Layout.Alignment.ALIGN_CENTER;
            case "right":
                // ALIGN_OPPOSITE puts left-to-right text on the right; any other value, including
                // an unknown one, uses normal alignment.
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    public final void applyPaint(TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(parseColorSafe(color));

        Typeface typeface = null;
        // -1 marks plain text; in that case the paint's typeface is left as it is rather than
        // being set to a normal style.
        int style = -1;

        if (bold && italic) {
            style = Typeface.BOLD_ITALIC;
        } else if (bold && !italic) {
            style = Typeface.BOLD;
        } else if (!bold && italic) {
            style = Typeface.ITALIC;
        } else {
            style = -1;
        }
        if (style != -1) {
            typeface = Typeface.create((String) null, style);
            textPaint.setTypeface(typeface);
        }
    }


}
