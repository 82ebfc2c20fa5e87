/*
 * Contract for a chart highlight animation that is started, polled for running, and drawn each
 * frame.
 */
package app.chart.indicator;

import android.animation.Animator;
import android.graphics.Canvas;

public interface Indicator {
    void start(int mode, Animator.AnimatorListener listener);

    boolean isRunning();

    void draw(Canvas canvas);
}
