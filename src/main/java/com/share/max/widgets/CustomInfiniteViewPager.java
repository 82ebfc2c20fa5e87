/*
 * An InfiniteViewPager whose swiping can be switched off through scrollable.
 */
package com.share.max.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomInfiniteViewPager extends com.brivotec.ui.widgets.viewpager.InfiniteViewPager {

    public boolean scrollable = true;

    public CustomInfiniteViewPager(Context context) {
        super(context);
    }

    public CustomInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollable is false both touch handlers return false, so the pager neither
        // intercepts nor consumes touches and they go to its children or back to its parent.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

}
