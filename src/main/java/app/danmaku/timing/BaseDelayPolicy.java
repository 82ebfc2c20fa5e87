package app.danmaku.timing;

import app.timeline.TimeRange;
import app.timeline.TimelineItem;

import java.util.Random;

/**
 * Schedules items one after another, using the delay from computeDelay and remembering the last
 * slot between calls.
 */
public abstract class BaseDelayPolicy implements DelayPolicy<TimelineItem> {
    public int baseDelay;
    public int jitterRange = 1000;
    public TimeRange lastSlot = null;

    public Random random = new Random();

    @Override
    public TimeRange schedule(TimelineItem item) {
        long now = System.currentTimeMillis();
        long range = computeDelay(item);
        if (lastSlot == null) {
            // the first item gets a longer delay
            range += baseDelay * 1.2D;
        } else {
            // never start before the previous slot, add up to a second of jitter
            if (lastSlot != null && now <= lastSlot.duration()) {
                now = lastSlot.duration() + random.nextInt(1000);
            }
        }
        // Stored so that later calls see a previous slot and skip the first-item bonus.
        lastSlot = new TimeRange(now, range);
        return lastSlot;
    }

    public abstract long computeDelay(TimelineItem item);
}
