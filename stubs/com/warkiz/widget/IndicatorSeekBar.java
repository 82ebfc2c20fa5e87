// Stand-in for the IndicatorSeekBar library (served only as an AAR): a seek bar from 0 to 100 with five ticks, whose
// thumb settles on the nearest tick and whose listener (e.h0.a.c_2, under its shrunk name) is told the progress and
// the tick the thumb is on.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public static final int TICKS = 5;
    public String indicatorTextFormat = "${PROGRESS}";
    public e.h0.a.c_2 seekChangeListener;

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
                    seekChangeListener.c(new e.h0.a.d_2(IndicatorSeekBar.this, progress, fromUser, tickOf(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.a(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the thumb settles on the nearest tick
                IndicatorSeekBar.super.setProgress(tickOf(getProgress()) * getMax() / (TICKS - 1));
                if (seekChangeListener != null) {
                    seekChangeListener.b(IndicatorSeekBar.this);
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

    public void setOnSeekChangeListener(e.h0.a.c_2 listener) {
        this.seekChangeListener = listener;
    }
}
