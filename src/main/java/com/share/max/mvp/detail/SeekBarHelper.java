package com.share.max.mvp.detail;

import android.view.View;

import com.syvano.activity.BaseActivity;

/**
 * Keeps a screen's seek bar out of its swipe-back gesture, as the tag screen does with the
 * player's, so that dragging the bar doesn't slide the screen away.
 */
public class SeekBarHelper {
    public static final SeekBarHelper instance = new SeekBarHelper();

    public static SeekBarHelper getInstance() {
        return instance;
    }

    public void bindSeekBar(View seekBar) {
        if (seekBar != null && seekBar.getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) seekBar.getContext();
            if (activity.baseHelper != null && activity.baseHelper.getSwipeBackLayout() != null) {
                activity.baseHelper.getSwipeBackLayout().setEdgeView(seekBar);
            }
        }
    }
}
