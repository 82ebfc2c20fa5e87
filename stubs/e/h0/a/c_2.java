// Stand-in for the IndicatorSeekBar library's OnSeekChangeListener under its shrunk name.
package e.h0.a;

import com.warkiz.widget.IndicatorSeekBar;

public interface c_2 {
    /** onSeeking(seekParams) */
    void c(d_2 seekParams);

    /** onStartTrackingTouch(seekBar) */
    void a(IndicatorSeekBar seekBar);

    /** onStopTrackingTouch(seekBar) */
    void b(IndicatorSeekBar seekBar);
}
