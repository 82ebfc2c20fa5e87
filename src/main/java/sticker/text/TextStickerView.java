package sticker.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import device.info.DimensionUtils;

import e.j0.a.a.i_2;

public class TextStickerView extends i_2 {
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
        // textHeight is taken once, from the bounds of "A", and is not refreshed later.
        measureTextHeight();
    }

    @NonNull
    @Override
    public i_2 A() {
        updateScale();
        super.A();
        return this;
    }

    /**
     * Posts the larger of the width and height ratios against p() and j(), capped at 3. For
     * example, 300x50 against 100x100 gives ratios 3 and 0.5, so 3 is posted. The scale field
     * keeps only the width ratio, which l() reads.
     */
    public void updateScale() {
        int[] sizes = computeSize();
        int w = sizes[0];
        int h = sizes[1];
        stickerWidth = w;
        boolean need;
        need = w != p() || h != j();
        if (need) {

            scale = (w * 1.0f) / p();
            float scaleH = (h * 1.0f) / j();

            if (scale > scaleH) {
                scaleH = scale;
            }

            Log.e("", "### stickerWidth : " + w + ", drawable width : " + p() + ", scale : " + scaleH);

            float s = Math.min(3.0f, scaleH);
            m().postScale(s, s);
        }
    }

    public final void measureTextHeight() {
        Rect bounds = new Rect();
        m.getTextBounds("A", 0, 1, bounds);
        textHeight = bounds.height();
    }

    /**
     * Empty text keeps p() by j(), and lineCount keeps its value from the previous call.
     */
    public final int[] computeSize() {
        int w = p();
        int h = j();
        if (!TextUtils.isEmpty(o)) {
            if (o.contains("\n")) {
                String[] content = o.split("\n");
                lineCount = content.length;
                float maxWidth = 0;

                for (int i = 0; i < lineCount; i++) {
                    float width = m.measureText(content[i]);
                    if (width > maxWidth) {
                        maxWidth = width;
                    }
                }
                w = (int) maxWidth;
                // For example, three lines with textHeight 20 give h = 60.
                h = textHeight * lineCount;
            } else {
                w = (int) m.measureText(o);
                lineCount = 1;
            }
        }

        // A maxWidth or maxHeight of zero or less means no cap.
        if (maxWidth > 0)
            w = w > maxWidth ? Math.min(w, maxWidth) : w;
        if (maxHeight > 0)
            h = h > maxHeight ? maxHeight : h;

        return new int[]{w, h};
    }

    public TextStickerView setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    /**
     * Moves dst only when scale is between 0 and 0.6, exclusive. The shift uses integer division:
     * (200 - 100 - 20) / 2 = 40.
     */
    @Override
    public void l(@NonNull float[] dst, @NonNull float[] canvasSize) {
        super.l(dst, canvasSize);

        if (dst != null && dst.length >= 2) {
            if (scale > 0 && scale < 0.6f) {
                if (stickerWidth > 0) {
                    dst[0] += (p() - stickerWidth - 20) / 2;
                } else {
                    dst[0] += DimensionUtils.dpToPx(j, 36);
                }
            }

            // Single-line text under 25 characters is also moved down by 36dp.
            if (lineCount == 1 && o.length() < 25) {
                dst[1] += DimensionUtils.dpToPx(j, 36);
            }
        }
    }

}
