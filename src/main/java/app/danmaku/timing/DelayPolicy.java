/*
 * Assigns each timeline item the time range in which it shows.
 */
package app.danmaku.timing;

import app.timeline.TimeRange;
import app.timeline.TimelineItem;

public interface DelayPolicy<M extends TimelineItem> {
    TimeRange schedule(M timelineItem);
}
