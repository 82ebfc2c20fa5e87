/*
 * Tests timeline delivery and slot timing. The first test starts a Timeline with a listener,
 * queues an item and a null, and polls until the listener receives the item on the main looper.
 * The second asks a RandomDelayPolicy for two consecutive slots and checks their lengths and that
 * the second starts no earlier than the first one's duration.
 */
package app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.danmaku.timing.RandomDelayPolicy;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Test
    public void deliversQueuedItemsToItsListenerAtTheirStart() throws Exception {
        Timeline timeline = new Timeline();
        List<TimelineItem> got = new ArrayList<>();
        TimelineListener listener = got::add;
        // The listener is attached through start2 before anything is queued.
        timeline.start2(listener);
        TimelineItem first = new TimelineItem();
        timeline.enqueue(first);
        // A null is queued too; only the real item is expected at the listener.
        timeline.enqueue(null);

        // Delivery runs on another thread and is posted to the main looper, so each pass sleeps 20
        // ms and then idles the looper, for at most 250 × 20 ms = 5 seconds.
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The timeline is stopped before the assertions so it does not keep running after the
        // test.
        timeline.stop();
        assertEquals(1, got.size());
        assertTrue(got.get(0) == first);
        // Delivery is expected to give the item a positive start time.
        assertTrue(first.getStartTime() > 0);
    }

    @Test
    public void laterItemsNeverStartBeforeThePreviousSlotEnds() {
        RandomDelayPolicy policy = new RandomDelayPolicy();
        TimeRange first = policy.schedule(new TimelineItem());
        // first item: base 1600 + jitter up to 999, plus the 1.2 x base first-item bonus
        long firstLength = first.end;
        // Read as a length, the first slot must lie in [1600 + 1920, 2600 + 1920), that is from
        // 3520 up to, but not including, 4520.
        assertTrue(firstLength >= 1600 + 1920 && firstLength < 2600 + 1920);
        TimeRange second = policy.schedule(new TimelineItem());
        // The second slot starts no earlier than the first one's duration, so the two never
        // overlap.
        assertTrue(second.start >= first.duration());
        // Later items get no bonus: the length stays between 1600 and 2599.
        assertTrue(second.end >= 1600 && second.end < 2600);
    }
}
