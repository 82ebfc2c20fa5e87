/*
 * Runs a RingIndicator over an ActionBarView that has an empty ItemBounds adapter, advancing the
 * main looper by two seconds. It then checks that the end listener fired and the ring stopped. It
 * also checks that the bar's item scale is back at 1 and the first dot paint's alpha is 0.
 */
package app.chart.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;

import com.share.max.widgets.actionbar.ActionBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.chart.layout.ItemBounds;

@RunWith(RobolectricTestRunner.class)
public class RingIndicatorTest {

    @Test
    public void theLikeRingRunsItsCourseAndLeavesTheBarAsItWas() {
        ActionBarView bar = new ActionBarView(RuntimeEnvironment.getApplication());
        bar.setAdapter(new ItemBounds(new ArrayList<>()));
        RingIndicator ring = new RingIndicator(bar);
        // A one-element array lets the anonymous listener set a flag the test reads afterwards,
        // since captured locals must be effectively final.
        final boolean[] ended = new boolean[1];

        ring.start(1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        // Two seconds of looper time carries the animation to its end, so the end callback has run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ended[0]);
        assertFalse(ring.isRunning());
        assertEquals(1f, bar.itemScaleFactor, 0f);
        // The dots have faded out by the end of the ring.
        assertEquals(0, ring.dotPaints[0].getAlpha());
    }
}
