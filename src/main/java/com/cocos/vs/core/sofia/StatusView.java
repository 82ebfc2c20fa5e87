package com.cocos.vs.core.sofia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.ui.DisplayUtils;

/**
 * The view that stands where the status bar is, as high as the bar; its background is the bar's
 * colour.
 */
public class StatusView extends View {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                DisplayUtils.getStatusBarHeight(getContext()));
    }
}
