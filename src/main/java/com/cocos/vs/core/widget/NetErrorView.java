/*
 * Relative layout that inflates vs_network_error_view into itself from every constructor, so the
 * layout appears wherever this view is placed.
 */
package com.cocos.vs.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cocos.lib.R;

/**
 * 网络错误页面
 */
public class NetErrorView extends RelativeLayout {
    
    public NetErrorView(Context context) {
        super(context);
        init(context);
    }
    
    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    public final void init(Context context) {
        // Passing this as the root attaches the inflated views as its children.
        inflate(context, R.layout.vs_network_error_view, this);
    }
}
