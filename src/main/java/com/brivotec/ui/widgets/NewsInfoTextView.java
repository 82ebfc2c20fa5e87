/*
 * Draws one line of text in two parts: a left string, optionally preceded by an icon bitmap, and a
 * right string ending at the right padding edge. Attributes read at construction set the shared
 * paint's size and color and cache its font metrics. onMeasure turns those metrics into the view's
 * height and into the baseline that onDraw uses for both strings. Because baseline is computed
 * during measuring, setTextSize requests a layout, while the text and color setters only
 * invalidate.
 */
package com.brivotec.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivotec.ui.R;

import app.core.ui.DisplayUtils;

public class NewsInfoTextView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Depends on the paint's text size, so it must be refreshed whenever that size changes;
     * onMeasure reads it for both the height and the baseline.
     */
    public Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

    public String leftText = "";
    public String rightText = "";

    public int textColor;
    public int textSize;
    public int baseline;

    public Bitmap iconBitmap;

    public NewsInfoTextView(Context context) {
        this(context, null);
    }

    public NewsInfoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public NewsInfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    /**
     * Does nothing without attrs or a context, or in the layout editor. The fields then keep their
     * defaults and fontMetrics keeps the default paint's metrics.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null || context == null || this.isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsInfoTextView);
        try {
            // The default is 11sp converted to pixels; getDimensionPixelSize rounds the attribute
            // to whole pixels.
            textSize = typedArray.getDimensionPixelSize(R.styleable.NewsInfoTextView_textSize, DisplayUtils.spToPx(context, 11));
            textColor = typedArray.getColor(R.styleable.NewsInfoTextView_textColor, Color.BLACK);
            // getString returns null when the attribute is absent; onDraw's TextUtils.isEmpty
            // checks treat null like empty, so a missing side is skipped.
            leftText = typedArray.getString(R.styleable.NewsInfoTextView_leftText);
            rightText = typedArray.getString(R.styleable.NewsInfoTextView_rightText);

            // 0 means no icon attribute; iconBitmap then stays null and the left text starts at
            // the left padding.
            int iconResId = typedArray.getResourceId(R.styleable.NewsInfoTextView_icon, 0);
            if (iconResId != 0) {
                iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
            }
        } finally {
            typedArray.recycle();
        }

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // Metrics are read after setTextSize because they depend on the size.
        fontMetrics = paint.getFontMetricsInt();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(leftText)) {
            int leftOffset = 0;
            if (iconBitmap != null) {
                // The icon's top is placed at y = 0, not at the top padding and not aligned to the
                // text.
                canvas.drawBitmap(iconBitmap, getPaddingLeft(), 0, paint);
                // The text starts 20 px past the icon; for example, a 32 px icon with 8 px left
                // padding puts the text at x = 8 + 32 + 20 = 60.
                leftOffset += iconBitmap.getWidth() + 20;
            }

            canvas.drawText(leftText, getPaddingLeft() + leftOffset, baseline, paint);
        }

        if (!TextUtils.isEmpty(rightText)) {
            // x = measured width − text width − right padding, so the text ends at the padding
            // edge; for example, width 300, text 40 and padding 10 give x = 250.
            canvas.drawText(rightText, getMeasuredWidth() - paint.measureText(rightText) - getPaddingRight(), baseline, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // top is negative, so bottom − top is the full line height; for example, top −30 and
        // bottom 8 give 38 px.
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top + 0.5f);
        int desiredHeight = resolveMeasuredSize(heightMeasureSpec, textHeight);
        // The width follows the parent's spec only; the text does not affect it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), desiredHeight);
        // Centers the text box vertically: baseline = (height − top − bottom) / 2, rounded. With
        // height 38, top −30 and bottom 8 this is (38 + 30 − 8) / 2 = 30, so the glyphs span y 0
        // to 38.
        baseline = (int) (1.0f * (getMeasuredHeight() - fontMetrics.top - fontMetrics.bottom) / 2 + .5f);
    }

    /**
     * EXACTLY returns the spec size and AT_MOST caps desiredSize at the spec size. UNSPECIFIED has
     * no case, so desiredSize comes back unchanged.
     */
    public static int resolveMeasuredSize(int measureSpec, int desiredSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                desiredSize = specSize;
                break;
            case MeasureSpec.AT_MOST:
                desiredSize = Math.min(desiredSize, specSize);
                break;
        }
        return desiredSize;
    }

    public void setLeftText(String text) {
        leftText = text;
        invalidate();
    }

    public void setRightText(String text) {
        rightText = text;
        invalidate();
    }

    /**
     * Color affects only drawing, so no new layout is needed.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        // A new size changes the height and baseline, so the metrics are recomputed and a layout
        // is requested before the redraw.
        fontMetrics = paint.getFontMetricsInt();
        requestLayout();
        invalidate();
    }
}
