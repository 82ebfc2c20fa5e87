// Stand-in for the IndicatorSeekBar library's SeekParams under its shrunk name: the bar, its progress, whether the user
// moved it, and the tick the thumb is on (e, from 0).
package e.h0.a;

import com.warkiz.widget.IndicatorSeekBar;

public class d_2 {
    public final IndicatorSeekBar a;
    public final int b;
    public final boolean d;
    public final int e;

    public d_2(IndicatorSeekBar seekBar, int progress, boolean fromUser, int thumbPosition) {
        this.a = seekBar;
        this.b = progress;
        this.d = fromUser;
        this.e = thumbPosition;
    }
}
