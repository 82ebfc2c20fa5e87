/*
 * Drives TimerView on a Robolectric main looper. Each test builds a FrameLayout backed by an
 * Activity, sets up timers with the chained start and listener calls, attaches them, and moves the
 * looper clock forward with idleFor. It then reads each timer's textView, so every check sees an
 * exact count of elapsed seconds.
 */
package app.chat.pk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The PK countdown: it shows the seconds left as clock text and tells its listener at zero. */
@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {
    @Test
    public void countsDownOnceASecondAndFinishesAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // A one-element array lets the lambda count finish calls, since a lambda can only capture
        // effectively final locals.
        int[] finished = {0};
        TimerView timer = new TimerView().startCountDown(2).setFinishListener(() -> finished[0]++);
        timer.attachTo(root);

        // Attaching adds exactly one child to the root, and the starting text 00:02 is already
        // shown before any second has been idled.
        assertEquals(1, root.getChildCount());
        assertEquals("00:02", timer.textView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", timer.textView.getText().toString());
        assertEquals(0, finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00", timer.textView.getText().toString());
        assertEquals(1, finished[0]);
        // Idling three more seconds past zero shows that the listener fires once at zero and not
        // on every later tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, finished[0]);
        timer.release();
    }

    @Test
    public void aSecondTimerOnTheSameRootLeavesTheFirstRunning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The count-up timer runs one second alone before the countdown joins. After two more
        // seconds it reads 00:03 (1 + 2 up) while the countdown reads 00:08 (10 − 2 down).
        TimerView party = new TimerView().startCountUp(0);
        party.attachTo(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TimerView pk = new TimerView().startCountDown(10);
        pk.attachTo(root);

        // The second timer is added beside the first as its own child rather than replacing it.
        assertEquals(2, root.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:03", party.textView.getText().toString());
        assertEquals("00:08", pk.textView.getText().toString());
        party.release();
        pk.release();
    }
}
