package com.brivotec.ui.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of looping banners: its adapter (an InfinitePagerAdapter) repeats the real pages, and
 * page indicators read the real count from it.
 */
public class InfiniteViewPager extends ViewPagerEx {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
