/*
 * Attaches a ProgressTimerView counting down to a FrameLayout in an activity. It steps the main
 * looper in whole seconds to check when the large number replaces the score bar. From seven
 * seconds, after one second the bar shows and the number is hidden; after two the bar is invisible
 * and the number 5 image shows. showDrawState shows "Draw" and brings the bar back. A second test
 * checks that a round reset after reaching zero shows its numbers again.
 */
package app.chat.pk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The PK timer with its score bar: the last seconds show as a large number, and a draw ends it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTimerViewTest {
    /**
     * Set by timer; the draw text is looked up under it.
     */
    FrameLayout root;

    /** A timer counting down from the given seconds, shown on a screen. */
    ProgressTimerView timer(int seconds) {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        ProgressTimerView timer = new ProgressTimerView();
        timer.startCountDown(seconds);
        timer.attachTo(root);
        return timer;
    }

    @Test
    public void theLastSecondsShowAsNumbersThenADraw() {
        ProgressTimerView timer = timer(7);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, timer.layoutView.getVisibility());
        assertEquals(View.GONE, timer.countDownView.getVisibility());

        // With 7 - 2 = 5 seconds left, the number image replaces the bar, which goes INVISIBLE
        // rather than GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, timer.layoutView.getVisibility());
        assertEquals(View.VISIBLE, timer.countDownView.getVisibility());
        assertEquals(R.drawable.number_5, shadowOf(timer.countDownView.getDrawable()).getCreatedFromResId());

        // Switching to the draw state hides the number again and shows the bar with the draw text.
        timer.showDrawState();
        assertEquals("Draw", ((TextView) root.findViewById(R.id.tv_timer_text)).getText().toString());
        assertEquals(View.VISIBLE, timer.layoutView.getVisibility());
        assertEquals(View.GONE, timer.countDownView.getVisibility());
    }

    @Test
    public void aNewRoundAfterZeroKeepsItsNumbersShown() {
        ProgressTimerView timer = timer(1);
        // Two seconds past a one-second count the timer has reached zero and the number is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, timer.countDownView.getVisibility());

        timer.resetCountDown(3);
        // 1.7 seconds into the new three-second round, 3 - 1 = 2 is the image shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(View.VISIBLE, timer.countDownView.getVisibility());
        assertEquals(R.drawable.number_2, shadowOf(timer.countDownView.getDrawable()).getCreatedFromResId());
        timer.release();
    }
}
