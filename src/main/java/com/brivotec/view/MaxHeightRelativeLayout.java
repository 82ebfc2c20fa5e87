/*
 * Caps the height the parent offers before RelativeLayout measures, so children fit within the
 * limit. setMaxHeight stores a new cap and requests layout.
 */
package com.brivotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** A RelativeLayout that is never measured taller than its maximum height (0: no maximum). */
public class MaxHeightRelativeLayout extends RelativeLayout {
    public int maxHeight;

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // Offered 800 with a cap of 500 gives AT_MOST 500; EXACTLY 300 becomes AT_MOST 300; an
            // unspecified height gets the cap.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
