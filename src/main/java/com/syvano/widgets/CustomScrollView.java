/*
 * Extends ScrollView to forward every scroll position change to one listener, after the base class
 * has handled it. The callback receives the view plus the new and old horizontal and vertical
 * offsets. Setting a listener replaces any earlier one, and null stops forwarding.
 */
package com.syvano.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public OnScrollChangeListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScroll(this,l,t,oldl,oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollChangeListener {
        void onScroll(CustomScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
