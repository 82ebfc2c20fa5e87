package com.cocos.vs.core.sofia;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view that stands where the navigation bar is: across the bottom, or down the right side in
 * landscape, as thick as the system's bar.
 */
public class NavigationView extends View {

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the bar runs down the side (landscape) rather than across the bottom. */
    public boolean a() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The system's thickness of the navigation bar in pixels, 0 where it has none. */
    public int getDefaultBarSize() {
        int id = getResources().getIdentifier(a() ? "navigation_bar_width" : "navigation_bar_height",
                "dimen", "android");
        return id == 0 ? 0 : getResources().getDimensionPixelSize(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (a()) {
            setMeasuredDimension(getDefaultBarSize(), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultBarSize());
        }
    }
}
