// Stand-in for the IndicatorSeekBar library's SeekParams: the bar, its progress, whether the user moved it, and the
// tick the thumb is on (from 0).
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;
    public final int thumbPosition;

    public SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser, int thumbPosition) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
        this.thumbPosition = thumbPosition;
    }
}
