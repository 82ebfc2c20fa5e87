package com.share.max.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

/**
 * The RTL pager that stands in for HackyViewPager in right-to-left layouts: a touch that the pager
 * can't take is ignored instead of crashing, as HackyViewPager does.
 */
public class HackyRTLViewPager extends RtlViewPager {

    public HackyRTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
