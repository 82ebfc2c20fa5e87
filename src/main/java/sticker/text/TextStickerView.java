/*
 * Text sticker that sizes itself to its text. computeSize measures the text with textPaint and
 * clamps the result to any positive setMaxSize limits. For multi-line text it uses the widest line
 * and textHeight per line; for one line it uses the line's width and the drawable's height.
 * resizeText runs updateScale before the parent's resizing; updateScale records the measured width
 * and scales the sticker matrix. l() then shifts the position written by the parent, moving narrow
 * stickers right and short single-line stickers down. textHeight is measured from the letter "A"
 * in the constructor, and computeSize reuses that value.
 */
package sticker.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import device.info.DimensionUtils;

import com.xiaopo.flying.sticker.TextSticker;

public class TextStickerView extends TextSticker {
    public float scale;
    public int stickerWidth = 0;
    public int lineCount = 1;
    public int textHeight;
    public int maxWidth;
    public int maxHeight;

    public TextStickerView(@NonNull Context context) {
        this(context, null);
    }

    public TextStickerView(@NonNull Context context, @Nullable Drawable drawable) {
        super(context, drawable);
        // Runs after the super constructor, which must already have set up textPaint.
        measureTextHeight();
    }

    @NonNull
    @Override
    public TextSticker resizeText() {
        updateScale();
        super.resizeText();
        return this;
    }

    /**
     * Posts the larger of the width and height ratios against getWidth() and getHeight(), capped at 3. For
     * example, 300x50 against 100x100 gives ratios 3 and 0.5, so 3 is posted. The scale field
     * keeps only the width ratio, which l() reads.
     */
    public void updateScale() {
        int[] sizes = computeSize();
        int w = sizes[0];
        int h = sizes[1];
        stickerWidth = w;
        boolean need;
        // When the measured size equals the drawable size, no scaling happens and the scale field
        // keeps its previous value.
        need = w != getWidth() || h != getHeight();
        if (need) {

            // This is float division, so a zero drawable width gives Infinity or NaN rather than
            // an exception.
            scale = (w * 1.0f) / getWidth();
            float scaleH = (h * 1.0f) / getHeight();

            if (scale > scaleH) {
                scaleH = scale;
            }

            Log.e("", "### stickerWidth : " + w + ", drawable width : " + getWidth() + ", scale : " + scaleH);

            float s = Math.min(3.0f, scaleH);
            // postScale multiplies onto whatever the matrix already holds.
            getMatrix().postScale(s, s);
        }
    }

    public final void measureTextHeight() {
        Rect bounds = new Rect();
        // The cap height of "A" has no descender, and it is used as the height of every line.
        textPaint.getTextBounds("A", 0, 1, bounds);
        textHeight = bounds.height();
    }

    /**
     * Empty text keeps getWidth() by getHeight(), and lineCount keeps its value from the previous call.
     */
    public final int[] computeSize() {
        int w = getWidth();
        int h = getHeight();
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("\n")) {
                // split drops trailing empty strings, so "ab\n" contains a newline but still
                // counts as 1 line.
                String[] content = text.split("\n");
                lineCount = content.length;
                float maxWidth = 0;

                for (int i = 0; i < lineCount; i++) {
                    float width = textPaint.measureText(content[i]);
                    if (width > maxWidth) {
                        maxWidth = width;
                    }
                }
                w = (int) maxWidth;
                // Example: 3 lines with a textHeight of 20 give a height of 60. Single-line text
                // keeps getHeight() instead.
                h = textHeight * lineCount;
            } else {
                w = (int) textPaint.measureText(text);
                lineCount = 1;
            }
        }

        // This maxWidth is the field; the float of the same name exists only inside the multi-line
        // block.
        if (maxWidth > 0)
            w = w > maxWidth ? Math.min(w, maxWidth) : w;
        if (maxHeight > 0)
            h = h > maxHeight ? maxHeight : h;

        return new int[]{w, h};
    }

    /**
     * Returns this for chaining. The limits apply from the next computeSize call.
     */
    public TextStickerView setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    @Override
    public void l(@NonNull float[] dst, @NonNull float[] canvasSize) {
        super.l(dst, canvasSize);

        if (dst != null && dst.length >= 2) {
            // A width ratio between 0 and 0.6 moves the sticker right. Example: a drawable 300
            // wide with stickerWidth 150 shifts by (300 - 150 - 20) / 2 = 65, computed in integer
            // division. Without a recorded width, it shifts by 36dp instead.
            if (scale > 0 && scale < 0.6f) {
                if (stickerWidth > 0) {
                    dst[0] += (getWidth() - stickerWidth - 20) / 2;
                } else {
                    dst[0] += DimensionUtils.dpToPx(context, 36);
                }
            }

            // text must be non-null here. lineCount comes from the last computeSize, so a single
            // line under 25 characters moves down 36dp.
            if (lineCount == 1 && text.length() < 25) {
                dst[1] += DimensionUtils.dpToPx(context, 36);
            }
        }
    }

}
