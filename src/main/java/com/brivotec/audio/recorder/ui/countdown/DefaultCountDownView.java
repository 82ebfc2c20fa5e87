/*
 * Builds a fixed-size vertical panel with a large countdown number above a smaller hint line, both
 * white on a drawable background. Every constructor ends in init, which first sizes and positions
 * the container and then creates and adds the two text views. After that, the setters only restyle
 * or retext those views.
 */
package com.brivotec.audio.recorder.ui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.audio.recorder.R;

import app.core.ui.DisplayUtils;

/**
 * 倒计时UI
 */
public class DefaultCountDownView extends LinearLayout {


    /**
     * 倒计时的ui
     */
    public TextView countView;
    /**
     * 提示
     */
    public TextView titleView;


    public DefaultCountDownView(Context context) {
        this(context, null);
    }

    public DefaultCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run here because the public TextView fields stay null until initViews creates
        // them, and every setter dereferences them.
        init();
    }

    public final void initViews() {

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        countView = new TextView(getContext());
        countView.setLayoutParams(layoutParams);
        countView.setTextSize(30f);
        countView.setTextColor(Color.WHITE);
        // countView starts with no text, so the number area is empty until setCountText supplies
        // one.
        countView.setPadding(0, DisplayUtils.dp(21), 0, 0);
        addView(countView);

        titleView = new TextView(getContext());
        titleView.setText(getContext().getString(R.string.record_count_down_tips));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15f);
        LayoutParams tipsLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.topMargin = DisplayUtils.dp(15);
        tipsLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, tipsLayoutParams);
    }

    public final void init() {
        // Container settings are applied before the two children are created and added.
        setupContainer();
        initViews();
    }

    public final void setupContainer() {
        // 竖直排列
        setOrientation(LinearLayout.VERTICAL);
        // 水平居中
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, DisplayUtils.dp(29), 0, 0);
        setBackgroundResource(R.drawable.count_down_bg);
        int mlWidthAndHeight = DisplayUtils.dp(150);
        // FrameLayout.LayoutParams assumes a FrameLayout parent: the view is a 150dp square placed
        // by its left and top margins rather than by gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mlWidthAndHeight, mlWidthAndHeight);
        // The margins centre the square on the whole screen. With a 1080x1920 screen and dp(150) =
        // 450, left is (1080 - 450) / 2 = 315 and top is (1920 - 450) / 2 = 735.
        int margin = (DisplayUtils.screenHeight() - mlWidthAndHeight) / 2;
        layoutParams.setMargins((DisplayUtils.screenWidth() - mlWidthAndHeight) / 2, margin, 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * 设置倒计时数字颜色
     */
    public void setCountColor(int color) {
        countView.setTextColor(color);
    }

    /**
     * 设置倒计时数字
     */
    public void setCountText(String text) {
        // A null text leaves the current number as it is rather than clearing it.
        if (text != null) {
            countView.setText(text);
        }
    }

    /**
     * 设置背景色
     */
    public void setLayoutBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * 设置提示颜色
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置提示文字
     */
    public void setTitleText(String text) {
        // As with the number, a null hint keeps the existing hint text.
        if (text != null) {
            titleView.setText(text);
        }
    }

}
