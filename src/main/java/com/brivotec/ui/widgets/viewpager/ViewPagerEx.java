package com.brivotec.ui.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose drag-to-turn threshold can be set: with setDetermineTargetValue(v), a drag of
 * more than (1 - v) of the page width turns the page (0.9 turns it after a tenth).
 */
public class ViewPagerEx extends ViewPager {
    public float determineTargetValue;
    public float downX;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetermineTargetValue(float value) {
        this.determineTargetValue = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        int before = getCurrentItem();
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && determineTargetValue > 0
                && getCurrentItem() == before && getAdapter() != null) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > getWidth() * (1 - determineTargetValue)) {
                int target = dx < 0 ? before + 1 : before - 1;
                if (target >= 0 && target < getAdapter().getCount()) {
                    setCurrentItem(target, true);
                }
            }
        }
        return handled;
    }

    /**
     * The page listener under this pager's name.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
