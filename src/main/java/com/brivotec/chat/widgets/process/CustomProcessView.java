/*
 * Draws a bar split into left and right segments, each filled as a rounded path with its own
 * eight-value corner radii, then prints each side's number with an optional icon. In a
 * right-to-left layout only the bars are mirrored. The labels are drawn afterwards, unmirrored,
 * and the two values swap sides instead. The radii start square until setRadius replaces them, and
 * a negative value hides its label.
 */
package com.brivotec.chat.widgets.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.brivotec.chat.widgets.ChatProgressView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomProcessView extends ChatProgressView
{

    public float[] leftRadii2;
    public float[] rightRadii2;

    public CustomProcessView(Context context) {
        this(context, (AttributeSet)null, 2, (DefaultConstructorMarker)null);
    }

    public CustomProcessView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        // Eight values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left;
        // all zeros draw square corners until setRadius is called.
        this.leftRadii2 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                this.rightRadii2 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            }

    // Bridge constructor for Kotlin default arguments; bit 2 means "attrs not given".
    public CustomProcessView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs);
    }

    /**
     * Gives the x offset where the left label's text starts: textPadding alone, or padding plus
     * icon width plus textIconGap, e.g. 8 + 20 + 4 = 32.
     */
    public final int getContentWidth() {
        if (this.icon == null) {
            return this.textPadding;
        } else {
            int textPadding = this.textPadding;
            Bitmap textIcon = this.icon;
            return textPadding + textIcon.getWidth() + textIconGap;
        }
    }

    public final void drawLabel(
            Canvas canvas,
            float top,
            float left,
            long value) {
        if (this.icon != null) {
            canvas.drawBitmap(this.icon, top, (float)(this.getHeight() - this.icon.getHeight()) / 2.0F, this.textPaint);
        }
        // Centres the text vertically, since ascent is negative: height 40, ascent -12 and descent
        // 4 give 20 + 4 = 24.
        float baseLine = this.getHeight() / 2 - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F;
        canvas.drawText(String.valueOf(value), left, baseLine, this.textPaint);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        boolean isRtl = ViewCompat.getLayoutDirection(this) == 1;
        if (isRtl) {
            // Mirror the bars horizontally for right-to-left layouts
            canvas.save();
            canvas.scale(-1.0F, 1.0F, (float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F);
        }

        // The shared path is reset before each rectangle so the right fill does not also cover the
        // left shape.
        this.path.reset();
        this.path.addRoundRect(this.leftRect, this.leftRadii2, Path.Direction.CW);
        canvas.drawPath(this.path, this.leftPaint);
        this.path.reset();
        this.path.addRoundRect(this.rightRect, this.rightRadii2, Path.Direction.CW);
        canvas.drawPath(this.path, this.rightPaint);
        // Restored before the labels so their text is not drawn mirrored.
        if (isRtl) {
            canvas.restore();
        }

        int contentWidth = this.getContentWidth();
        // In right-to-left the right value goes on the physical left side, because the labels are
        // not mirrored.
        if ((isRtl ? this.rightValue : this.leftValue) >= 0L) {
            long value;
            if (isRtl) {
                value = this.rightValue;
            } else {
                value = this.leftValue;
            }

            this.drawLabel(canvas, (float)textPadding, (float)contentWidth, value);
        }

        if ((isRtl ? this.leftValue : this.rightValue) >= 0L) {
            long value;
            if (isRtl) {
                value = this.leftValue;
            } else {
                value = this.rightValue;
            }

            Bitmap icon = this.icon;
            // The icon position is only used when an icon is set
            float top = icon == null ? 0.0F : (float)(this.getWidth() - icon.getWidth()) - (float)textPadding;

            // Right-aligns the text so it ends contentWidth from the right edge: width 300,
            // contentWidth 32 and text 24 wide put it at x = 244.
            this.drawLabel(canvas, top, (float)(this.getWidth() - contentWidth) - this.textPaint.measureText(String.valueOf(value)), value);
        }
    }

    /**
     * Stores the given arrays themselves, not copies, and each needs eight values for
     * addRoundRect; a detached or hidden view picks them up at its next draw.
     */
    public final void setRadius(float[] leftRoundRadius, float[] rightRoundRadius) {
        this.leftRadii2 = leftRoundRadius;
        this.rightRadii2 = rightRoundRadius;
        if (this.isAttachedToWindow() && this.getVisibility() == VISIBLE) {
            this.invalidate();
        }
    }
}
