/*
 * Delays each item by the base delay plus a random amount from 0 to jitterRange minus 1. The base
 * delay defaults to 1600 and is clamped to at least 1.
 */
package app.danmaku.timing;

import app.timeline.TimelineItem;

public class RandomDelayPolicy extends BaseDelayPolicy {

    public RandomDelayPolicy() {
        this(1600);
    }

    public RandomDelayPolicy(int baseDelay) {
        baseDelay = Math.max(1, baseDelay);
        this.baseDelay = baseDelay;
    }

    @Override
    public long computeDelay(TimelineItem item) {
        return baseDelay + random.nextInt(jitterRange);
    }
}
