/*
 * Holds a single TipTextView bubble whose text and top margin callers set, placing the bubble
 * beside a list item. Text color, text size, background and bubble height come from XML attributes
 * in init, and each setter pushes its value to the bubble and triggers a redraw or relayout. The
 * view starts INVISIBLE, and showing it is left to callers.
 */
package com.prinolix.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.brivotec.sidebar.R;

public class SideBarTipsView extends RelativeLayout {

    public TipTextView tipView;

    public int textColor = Color.WHITE;
    /**
     * Used as pixels when no attributes are given; with attributes the default becomes 15sp.
     */
    public float textSize = 12;
    public int tipBgColor = Color.BLACK;

    /**
     * Stays 0 when no attributes are given, so the bubble has zero height until setBubbleHeight is
     * called.
     */
    public int bubbleHeight;

    public SideBarTipsView(Context context) {
        this(context, null);
    }

    public SideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SideBarTipsView);
            textColor = a.getColor(R.styleable.SideBarTipsView_TipTextColor, textColor);
            int defaultTipTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                    getResources().getDisplayMetrics());
            textSize = a.getDimension(R.styleable.SideBarTipsView_TipTextSize, defaultTipTextSize);
            tipBgColor = a.getColor(R.styleable.SideBarTipsView_TipBackgroundColor, tipBgColor);
            int defaultBubbleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            // The 80dp default becomes 160 pixels at a density of 2.0; the int casts drop any
            // fraction.
            bubbleHeight = (int) a.getDimension(R.styleable.SideBarTipsView_TipBubbleHeight, defaultBubbleHeight);

            // The TypedArray from obtainStyledAttributes must be recycled once it has been read.
            a.recycle();
        }

        tipView = new TipTextView(context);
        // The size is already in pixels from getDimension, so it is applied as PX to avoid scaling
        // it again.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tipView.setTextColor(textColor);
        tipView.setTipBgColor(tipBgColor);
        tipView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, bubbleHeight);
        addView(tipView, lp);

        this.setVisibility(INVISIBLE);
    }

    public int getBubbleHeight() {
        return bubbleHeight;
    }

    public void setBubbleHeight(int bubbleHeight) {
        this.bubbleHeight = bubbleHeight;
        // The cast holds because init added the bubble with RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.height = bubbleHeight;
        tipView.setLayoutParams(lp);

        requestLayout();
        invalidate();
    }

    public void setText(String text, int topMargin) {
        tipView.setText(text);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.topMargin = topMargin;
        tipView.setLayoutParams(lp);
    }

    public void setText(String text, int itemIndex, int itemHeight) {
        tipView.setText(text);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        // Places the bubble two items above the given item. For example, an item height of 40 and
        // index 5 give a top margin of 120, and indexes 0 to 2 clamp to 0.
        lp.topMargin = Math.max(0, itemHeight * (itemIndex - 2));
        tipView.setLayoutParams(lp);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        tipView.setTextColor(textColor);

        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Text size is applied as pixels, the same unit init uses.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        requestLayout();
        invalidate();
    }

    public void setTipBgColor(int tipBgColor) {
        this.tipBgColor = tipBgColor;
        tipView.setTipBgColor(tipBgColor);

        invalidate();
    }

}
