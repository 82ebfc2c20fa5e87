/*
 * Lays out a ScoreProcessView at exactly 400 by 24 px, starts it, feeds it scores and reads the
 * divider's start margin. It then stops the bar and checks that later scores no longer move the
 * divider.
 */
package com.brivotec.chat.widgets.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PK score bar: the two rooms' scores split the bar, and the divider follows the split while the PK runs. */
@RunWith(RobolectricTestRunner.class)
public class ScoreProcessViewTest {

    @Test
    public void theDividerFollowsTheScoresWhileThePkRuns() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreProcessView bar = new ScoreProcessView(activity);
        // Measuring and laying out by hand gives the bar the 400 px width the margin is computed
        // from.
        activity.setContentView(bar, new ViewGroup.LayoutParams(400, 24));
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 24);
        View divider = bar.findViewById(R.id.sv_divider);

        bar.start();
        // Idling lets whatever start() posts to the main looper run before isProcessing is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isProcessing());
        bar.updateScores(30, 60);
        // left against right: 30 / 60 of 400 px, the 42 px divider centred on it
        assertEquals(179, ((ViewGroup.MarginLayoutParams) divider.getLayoutParams()).getMarginStart());
        assertEquals(View.VISIBLE, divider.getVisibility());

        bar.stop();
        assertFalse(bar.isProcessing());
        // Once the bar is stopped, the reversed scores 60 and 30 must leave the margin at the 179
        // set while it ran.
        bar.updateScores(60, 30);
        assertEquals(179, ((ViewGroup.MarginLayoutParams) divider.getLayoutParams()).getMarginStart());
    }
}
