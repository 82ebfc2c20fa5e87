// Stand-in for the IndicatorSeekBar library (served only as an AAR): a seek bar from 0 to 100 with five ticks, whose
// thumb settles on the nearest tick and whose listener is told the progress and the tick the thumb is on.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public static final int TICKS = 5;
    public String indicatorTextFormat = "${PROGRESS}";
    public OnSeekChangeListener seekChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekChangeListener != null) {
                    seekChangeListener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser, tickOf(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the thumb settles on the nearest tick
                IndicatorSeekBar.super.setProgress(tickOf(getProgress()) * getMax() / (TICKS - 1));
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public int tickOf(int progress) {
        return Math.round(progress * (TICKS - 1) / (float) getMax());
    }

    public void setProgress(float progress) {
        super.setProgress(Math.round(progress));
    }

    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }
}
