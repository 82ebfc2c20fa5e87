/*
 * Extends the AppCompat text view with compound drawables resized to configured dimensions and a
 * rounded count badge drawn over the text. Attributes set the drawable width and height and the
 * badge style. applyDrawableBounds scales the absolute and relative compound drawables, keeping
 * their aspect ratio; it runs after construction and after each setDrawable call. setBadgeCount
 * fills badgeText. Each draw lays out the badge from the horizontal center, shrinking the shared
 * paint's text size until it fits, then paints the rectangle and the text with that paint.
 */
package com.brivotec.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivotec.ui.R;

import app.core.ui.DisplayUtils;

public class TextDrawableView extends AppCompatTextView {
    /**
     * Shared by the badge rectangle and its text. Its color switches between the two on every
     * draw, and layoutBadge may lower its text size.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF badgeRect = new RectF();

    /**
     * The attribute default is −1, meaning unset; only positive values cause scaling.
     */
    public int drawableWidth;
    public int drawableHeight;

    public int badgeTop = 5;
    public int badgeOffset = 10;
    public int badgeRadius;
    public int badgeTextSize;
    public int badgeRectColor;
    public int badgeTextColor;
    public String badgeText = "";

    public TextDrawableView(Context context) {
        this(context, null);
    }

    public TextDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public TextDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    /**
     * The left edge starts at the view's horizontal middle. It moves a quarter of the drawable
     * width right when a drawable width is set and the text has at most three characters. For
     * example, width 200, drawable 48 and text "12" give left = 100 + 12 = 112.
     */
    public final void layoutBadge(Canvas canvas, int parentOffset) {
        float left = getMeasuredWidth() * 1.0f / 2;
        if (drawableWidth > 0 && badgeText.length() <= 3) {
            left += drawableWidth * 1.0f / 4;
        }

        float right = left + paint.measureText(badgeText) + parentOffset;
        int textSize = badgeTextSize;
        // Shrinks the size by about 10% per step while the badge runs past the view. The second
        // test stops once rounding no longer lowers the size (at 5: 5 × 0.9 + 0.5 = 5.0 → 5), so
        // the loop always ends. A size of 30 goes 27, 24, 22.
        while (right >= getMeasuredWidth() && (int) (textSize * 0.9 + 0.5) < textSize) {
            textSize = (int) (textSize * 0.9 + 0.5);
            paint.setTextSize(textSize);
            right = left + paint.measureText(badgeText) + parentOffset;
        }

        // The height is 1.3 × the configured badge text size, measured from badgeTop; a 20 px size
        // gives 26 px.
        badgeRect.set(left, badgeTop, right, badgeTop + badgeTextSize * 1.3f);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextDrawableView);
        try {
            drawableWidth = typedArray.getDimensionPixelSize(R.styleable.TextDrawableView_drawableWidth, -1);
            drawableHeight = typedArray.getDimensionPixelSize(R.styleable.TextDrawableView_drawableHeight, -1);

            badgeTextSize = typedArray.getDimensionPixelSize(R.styleable.TextDrawableView_badge_text_size, DisplayUtils.spToPx(context, 10));
            badgeRadius = typedArray.getDimensionPixelSize(R.styleable.TextDrawableView_badge_radius, DisplayUtils.dpToPx(this.getContext(), 8));
            badgeTop = typedArray.getDimensionPixelSize(R.styleable.TextDrawableView_badge_radius, 5);
            badgeRectColor = typedArray.getColor(R.styleable.TextDrawableView_badge_rect_color, Color.RED);
            badgeTextColor = typedArray.getColor(R.styleable.TextDrawableView_badge_text_color, Color.WHITE);
        } finally {
            typedArray.recycle();
        }

        // The super constructor has already set drawables declared in XML, so they are resized
        // here.
        applyDrawableBounds();
        paint.setTextSize(badgeTextSize);
    }

    /**
     * Each non-null drawable keeps the height/width ratio of its current bounds, and a set height
     * wins over a set width. For example, bounds of 100×50 with drawableWidth 40 become 40×20;
     * adding drawableHeight 30 makes them 60×30. Returns true if any drawable was resized.
     */
    public final boolean scaleDrawables(Drawable[] drawables) {
        boolean shouldMeasureAgain = false;
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                Rect bounds = drawable.getBounds();
                float originalAspect = (float) bounds.height() / (float) bounds.width();
                float updatedWidth = bounds.width();
                float updatedHeight = bounds.height();
                if (drawableWidth > 0) {
                    updatedWidth = drawableWidth;
                    updatedHeight = drawableWidth * originalAspect;
                }
                if (drawableHeight > 0) {
                    updatedHeight = drawableHeight;
                    updatedWidth = drawableHeight / originalAspect;
                }
                // Left and top stay fixed; only the right and bottom edges move.
                bounds.right = bounds.left + Math.round(updatedWidth);
                bounds.bottom = bounds.top + Math.round(updatedHeight);
                drawable.setBounds(bounds);
                shouldMeasureAgain = true;
            }
        }
        return shouldMeasureAgain;
    }

    public final void applyDrawableBounds() {
        if (drawableWidth <= 0 && drawableHeight <= 0) {
            return;
        }

        scaleDrawables(getCompoundDrawables());
        Drawable[] relativeDrawables = getCompoundDrawablesRelative();
        scaleDrawables(relativeDrawables);
        // Setting the relative drawables again makes the view lay out and draw with their new
        // bounds.
        setCompoundDrawablesRelative(relativeDrawables[0], relativeDrawables[1], relativeDrawables[2], relativeDrawables[3]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(badgeText)) {
            // badgeOffset is in dp and is converted on every draw. It widens the badge, and half
            // of it pads the text on the left.
            int parentOffset = DisplayUtils.dpToPx(this.getContext(), badgeOffset);
            this.layoutBadge(canvas, parentOffset);

            paint.setColor(badgeRectColor);
            canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, paint);

            paint.setColor(badgeTextColor);
            // Centers the text vertically: baseline = (rect top + rect bottom − metrics top −
            // metrics bottom) / 2, using the paint's possibly reduced size.
            float baseline = (badgeRect.bottom + badgeRect.top - paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2;
            canvas.drawText(badgeText, badgeRect.left + parentOffset * 1.0f / 2, baseline, paint);
        }
    }

    public void setBadgeCount(int badgeCount) {
        if (badgeCount > 0) {
            // Counts above 9999 show "9999+". Zero or negative counts empty the text, and onDraw
            // then skips the badge.
            badgeText = badgeCount > 9999 ? "9999+" : String.valueOf(badgeCount);
        } else {
            badgeText = "";
        }
        invalidate();
    }

    public void setDrawableBottom(int drawableId) {
        // Replaces all four relative drawables, so only the new one remains, then scales it to the
        // configured size.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(drawableId));
        applyDrawableBounds();
    }

    public void setDrawableLeft(int drawableId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(drawableId), null, null, null);
        applyDrawableBounds();
    }

    public void setDrawableRight(int drawableId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
        applyDrawableBounds();
    }

    public void setDrawableTop(int drawableId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(drawableId), null, null);
        applyDrawableBounds();
    }
}
