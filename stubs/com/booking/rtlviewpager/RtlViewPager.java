// Stand-in for the RTL view pager library's pager (served only as an AAR): a ViewPager whose pages
// keep their order in right-to-left layouts. This stand-in pager turns pages as the plain one does.
package com.booking.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
