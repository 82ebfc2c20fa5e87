/*
 * Relative layout that gives each of its direct children the same selected state whenever its own
 * is set.
 */
package com.cocos.vs.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 该类作用是，当整个布局选中的时候，让它里面的子View也跟着选中
 */
public class SelectableRelativeLayout extends RelativeLayout {
    
    public SelectableRelativeLayout(Context context) {
        super(context);
    }
    
    public SelectableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SelectableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public SelectableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after super so this layout's state is set first. Every child then gets the same
        // value, so deselecting clears them as well as selecting marks them.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected);
        }
    }
}
