/*
 * Linear layout manager whose smooth scrolls use a custom speed; all other behaviour comes from
 * FixedLinearLayoutManager.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

public class ChatLayoutManager extends FixedLinearLayoutManager {

    public ChatLayoutManager(Context context) {
        super(context);
    }

    public ChatLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @param view               recyclerView
     * @param state              recyclerView的状态
     * @param position           将要滚动到的position
     */
    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(view.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds spent per pixel; dividing by densityDpi keeps the physical speed
                // similar across screens. At 480 dpi this is 0.3125 ms per pixel, so 1000 px takes
                // about 312 ms. A larger constant scrolls more slowly.
                return 150f / displayMetrics.densityDpi;
            }

        };
        // The scroller locates the target view itself; the state argument is not used.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
